package com.fr.stable.os;

/**
 * The operating system this JVM runs on, from os.name and os.arch.
 */
public class OperatingSystem extends AbstractOperatingSystem {

    private static final OperatingSystem CURRENT = new OperatingSystem();

    private OperatingSystem() {
        super(OperatingSystemType.parse(System.getProperty("os.name")), ArchType.parse(System.getProperty("os.arch")));
    }

    public static AbstractOperatingSystem getOperatingSystem() {
        return CURRENT;
    }
}
