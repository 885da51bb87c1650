package com.fr.cluster.engine.rpc.filter;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.rpc.base.server.ServerInvokerFilter;
import com.fr.rpc.Invocation;

/**
 * This node does not run the invocations it sent itself.
 */
public class DiscardOwnMessageServerFilter implements ServerInvokerFilter {

    @Override
    public boolean accept(ClusterNode sender, Invocation invocation) {
        return !MachineMarker.currentID().equals(sender.getID());
    }
}
