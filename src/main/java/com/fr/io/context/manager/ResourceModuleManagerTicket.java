package com.fr.io.context.manager;

import com.fr.cluster.entry.ClusterTicketAdaptor;

/**
 * The resource module's cluster ticket; it holds the one resource module manager.
 */
public class ResourceModuleManagerTicket extends ClusterTicketAdaptor {

    private static final ResourceModuleManagerTicket INSTANCE = new ResourceModuleManagerTicket();

    private final ResourceModuleManager manager = new ResourceModuleManager();

    public static ResourceModuleManagerTicket getInstance() {
        return INSTANCE;
    }

    public ResourceModuleManagerProvider getManager() {
        return manager;
    }
}
