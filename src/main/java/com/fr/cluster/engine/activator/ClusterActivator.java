package com.fr.cluster.engine.activator;

import com.fr.cluster.engine.ClusterEngine;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.cluster.entry.ClusterTicket;
import com.fr.cluster.entry.ClusterTicketKey;
import com.fr.health.rpc.ClusterHealth;
import com.fr.module.Activator;

import java.util.ArrayList;
import java.util.List;

/**
 * The cluster start: when FineClusterConfig sets cluster mode, joins the cluster with the tickets
 * that the modules added under ClusterTicketKey.KEY and ClusterHealth's ticket.
 */
public class ClusterActivator extends Activator {

    @Override
    public void start() {
        if (!FineClusterConfig.getInstance().isCluster()) {
            ClusterEngine.standalone();
            return;
        }
        List<ClusterTicket> tickets = new ArrayList<ClusterTicket>(findMutable(ClusterTicketKey.KEY));
        tickets.add(ClusterHealth.INSTANCE.getTicket());
        try {
            ClusterEngine.start(tickets);
        } catch (Exception e) {
            throw new IllegalStateException("[Cluster] Cannot join the cluster.", e);
        }
    }

    @Override
    public void stop() {
        ClusterEngine.stop();
    }
}
