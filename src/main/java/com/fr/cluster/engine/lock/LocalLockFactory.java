/*
 * Node-local locks by name: one ReentrantLock per name, created on first request and kept for the
 * factory's lifetime, so repeated get calls with a name return one lock.
 */
package com.fr.cluster.engine.lock;

import com.fr.cluster.lock.ClusterLock;
import com.fr.cluster.lock.ClusterLockFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class LocalLockFactory implements ClusterLockFactory {

    private final Map<String, ClusterLock> locks = new ConcurrentHashMap<String, ClusterLock>();

    @Override
    public ClusterLock get(String name) {
        return locks.computeIfAbsent(name, n -> new LocalLock());
    }

    private static class LocalLock extends ReentrantLock implements ClusterLock {
    }
}
