package com.fr.stable.core;

/**
 * Random identifiers, from the JDK's UUID.
 */
public final class UUID {

    private UUID() {
    }

    public static java.util.UUID randomUUID() {
        return java.util.UUID.randomUUID();
    }
}
