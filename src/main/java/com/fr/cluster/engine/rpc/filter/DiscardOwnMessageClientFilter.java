/*
 * Drops a target whose id equals MachineMarker's id, so cluster-wide invokes skip the current
 * node.
 */
package com.fr.cluster.engine.rpc.filter;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.rpc.base.client.ClientInvokerFilter;
import com.fr.rpc.Invocation;

/**
 * This node does not call itself remotely.
 */
public class DiscardOwnMessageClientFilter implements ClientInvokerFilter {

    @Override
    public boolean accept(ClusterNode target, Invocation invocation) {
        return !MachineMarker.currentID().equals(target.getID());
    }
}
