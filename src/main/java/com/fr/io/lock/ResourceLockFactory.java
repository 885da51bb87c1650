/*
 * Holds the one shared lock source of the resource module, with no members of its own.
 */
package com.fr.io.lock;

public class ResourceLockFactory implements LockFactory {

    private static final ResourceLockFactory INSTANCE = new ResourceLockFactory();

    public static ResourceLockFactory getInstance() {
        return INSTANCE;
    }
}
