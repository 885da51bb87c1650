/*
 * Widens BaseInvoker to listNodes instead of listMemberNodes and drops the state check, so
 * single-node calls are sent whatever state the view records.
 */
package com.fr.cluster.engine.rpc.base;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.message.ClusterClient;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.List;

public class NoMemberCheckBaseInvoker extends BaseInvoker {

    public NoMemberCheckBaseInvoker(ClusterClient<Invocation, Result> client) {
        super(client);
    }

    @Override
    public List<ClusterNode> targets() {
        return ClusterBridge.getView().listNodes();
    }

    @Override
    protected boolean reachable(ClusterNode node) {
        return true;
    }
}
