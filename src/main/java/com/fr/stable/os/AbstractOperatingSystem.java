/*
 * Holds an operating system's family and processor architecture, both fixed when a subclass is
 * constructed.
 */
package com.fr.stable.os;

public abstract class AbstractOperatingSystem {

    private final OperatingSystemType type;
    private final ArchType arch;

    protected AbstractOperatingSystem(OperatingSystemType type, ArchType arch) {
        this.type = type;
        this.arch = arch;
    }

    public OperatingSystemType getType() {
        return type;
    }

    public ArchType getArch() {
        return arch;
    }
}
