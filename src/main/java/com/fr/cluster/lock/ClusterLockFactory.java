/*
 * The Class overload equals get of the fully qualified class name.
 */
package com.fr.cluster.lock;

public interface ClusterLockFactory {

    ClusterLock get(String name);

    default ClusterLock get(Class<?> type) {
        return get(type.getName());
    }
}
