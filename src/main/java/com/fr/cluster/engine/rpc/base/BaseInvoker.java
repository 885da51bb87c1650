/*
 * Links the cluster view to a client. targets lists the view's member nodes; the single-node
 * invoke checks reachable before sending, while the multi-node invoke casts to whatever nodes it
 * is given without that check. Subclasses change both targets and reachable.
 */
package com.fr.cluster.engine.rpc.base;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterNodeState;
import com.fr.cluster.message.ClusterClient;
import com.fr.rpc.FineResult;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Sends invocations through a client to the current members of the cluster view only.
 */
public class BaseInvoker {

    private final ClusterClient<Invocation, Result> client;

    public BaseInvoker(ClusterClient<Invocation, Result> client) {
        this.client = client;
    }

    public List<ClusterNode> targets() {
        return ClusterBridge.getView().listMemberNodes();
    }

    protected boolean reachable(ClusterNode node) {
        ClusterNode known = ClusterBridge.getView().getNodeById(node.getID());
        // A Suspect node, or one the view does not know, is unreachable.
        return known != null && known.getState() == ClusterNodeState.Member;
    }

    public Map<ClusterNode, Result> invoke(Collection<ClusterNode> nodes, Invocation invocation) throws Exception {
        return client.cast(nodes, invocation);
    }

    public Result invoke(ClusterNode node, Invocation invocation) throws Exception {
        if (!reachable(node)) {
            // Returned rather than thrown, so callers get the same shape as a failed remote
            // answer.
            return new FineResult(new IllegalStateException("[Rpc] " + node.getID() + " is not a member of the cluster."));
        }
        return client.send(node, invocation);
    }
}
