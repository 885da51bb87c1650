/*
 * Processor architecture families. parse maps each of two common names to one constant, and any
 * other text, null included, to UNKNOWN.
 */
package com.fr.stable.os;

import java.util.Locale;

public enum ArchType {
    X86_64, AARCH64, UNKNOWN;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    static ArchType parse(String osArch) {
        return "amd64".equals(osArch) || "x86_64".equals(osArch) ? X86_64
                : "aarch64".equals(osArch) || "arm64".equals(osArch) ? AARCH64 : UNKNOWN;
    }
}
