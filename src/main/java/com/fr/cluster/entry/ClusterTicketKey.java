package com.fr.cluster.entry;

import com.fr.module.MutableKey;

/**
 * Modules add their cluster tickets under KEY (Activator.addMutable); the cluster start runs them.
 */
public class ClusterTicketKey {

    public static final MutableKey<ClusterTicket> KEY = new MutableKey<ClusterTicket>("ClusterTicket");

    private ClusterTicketKey() {
    }
}
