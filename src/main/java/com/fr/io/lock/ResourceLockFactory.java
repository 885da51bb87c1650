package com.fr.io.lock;

import com.fr.cluster.ClusterBridge;

import java.util.concurrent.locks.Lock;

/**
 * Resource locks from the cluster's lock factory: cluster-wide while the cluster runs.
 */
public class ResourceLockFactory implements LockFactory {

    private static final ResourceLockFactory INSTANCE = new ResourceLockFactory();
    private static final String PREFIX = "[Resource]";

    public static ResourceLockFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Lock get(String path) {
        return ClusterBridge.getLockFactory().get(PREFIX + path);
    }
}
