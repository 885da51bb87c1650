package com.fr.stable.os;

public enum ArchType {
    X86_64("x86_64"),
    AARCH64("aarch64"),
    X86("x86"),
    UNKNOWN("unknown");

    private final String name;

    ArchType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static ArchType parse(String osArch) {
        switch (osArch) {
            case "amd64":
            case "x86_64":
                return X86_64;
            case "aarch64":
            case "arm64":
                return AARCH64;
            case "x86":
            case "i386":
            case "i686":
                return X86;
            default:
                return UNKNOWN;
        }
    }
}
