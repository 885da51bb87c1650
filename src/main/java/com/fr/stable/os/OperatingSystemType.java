package com.fr.stable.os;

import java.util.Locale;

public enum OperatingSystemType {
    WINDOWS("windows"),
    MACOS("macos"),
    LINUX("linux"),
    UNKNOWN("unknown");

    private final String name;

    OperatingSystemType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static OperatingSystemType parse(String osName) {
        String os = osName.toLowerCase(Locale.ROOT);
        if (os.startsWith("windows")) {
            return WINDOWS;
        }
        if (os.startsWith("mac")) {
            return MACOS;
        }
        return os.contains("linux") ? LINUX : UNKNOWN;
    }
}
