package com.fr.cluster.lock;

import java.util.concurrent.locks.Lock;

/**
 * A lock by name: cluster-wide while the cluster runs, local to this node otherwise.
 */
public interface ClusterLock extends Lock {
}
