/*
 * Operating system families, each with a lowercase name.
 */
package com.fr.stable.os;

import java.util.Locale;

public enum OperatingSystemType {
    WINDOWS, MACOS, LINUX, UNKNOWN;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Matching ignores case, so "Windows 11" gives WINDOWS and "Mac OS X" gives MACOS. A null name
     * throws NullPointerException.
     */
    static OperatingSystemType parse(String osName) {
        String os = osName.toLowerCase(Locale.ROOT);
        return os.startsWith("windows") ? WINDOWS : os.startsWith("mac") ? MACOS : os.contains("linux") ? LINUX : UNKNOWN;
    }
}
