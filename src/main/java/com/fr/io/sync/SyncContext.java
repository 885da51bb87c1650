/*
 * Bundles the three objects this node's resource sync shares: the repository it works on, that
 * repository's architecture, and the manager that talks to the cluster. All three are fixed at
 * construction and only read afterwards, so one instance can be passed around as the sync's common
 * state.
 */
package com.fr.io.sync;

import com.fr.io.base.arch.ResourceArchitectureProvider;
import com.fr.io.repository.ResourceRepository;
import com.fr.io.sync.cluster.ResourceSyncManager;

/**
 * What the resource sync of this node works with.
 */
public class SyncContext {

    private final ResourceRepository concreteRepository;
    private final ResourceArchitectureProvider architecture;
    private final ResourceSyncManager syncManager;

    /**
     * No argument is checked; a null passed here is returned as is by its getter.
     */
    public SyncContext(ResourceRepository concreteRepository, ResourceArchitectureProvider architecture, ResourceSyncManager syncManager) {
        this.concreteRepository = concreteRepository;
        this.architecture = architecture;
        this.syncManager = syncManager;
    }

    public ResourceRepository getConcreteRepository() {
        return concreteRepository;
    }

    public ResourceArchitectureProvider getArchitecture() {
        return architecture;
    }

    public ResourceSyncManager getSyncManager() {
        return syncManager;
    }
}
