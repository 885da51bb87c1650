package com.fr.cluster.lock;

/**
 * Gives the lock of a name; the same name means the same lock.
 */
public interface ClusterLockFactory {

    ClusterLock get(String name);

    default ClusterLock get(Class<?> type) {
        return get(type.getName());
    }
}
