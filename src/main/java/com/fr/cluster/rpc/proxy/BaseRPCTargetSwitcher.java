package com.fr.cluster.rpc.proxy;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterView;
import com.fr.cluster.engine.rpc.base.BaseInvokerHandler;
import com.fr.cluster.engine.rpc.proxy.components.DefaultInvokeStrategyFactory;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.log.FineLoggerFactory;
import com.fr.rpc.Invocation;

import java.util.Collections;

/**
 * The strategy of a ticket that does not broadcast: after setTarget(nodeId) the calls go to that
 * one node and give its result; after setInvokeAll (the start) they run here and on all nodes.
 * With asyncRPC a call to one node does not wait: it gives null and a failure is only logged.
 */
public class BaseRPCTargetSwitcher implements RPCInvokeStrategy {

    private final RPCInvokeStrategy all = DefaultInvokeStrategyFactory.getInstance().build(false, true);
    private final boolean asyncRPC;
    private volatile String target;

    BaseRPCTargetSwitcher(boolean asyncRPC) {
        this.asyncRPC = asyncRPC;
    }

    public void setTarget(String nodeId) {
        this.target = nodeId;
    }

    public void setInvokeAll() {
        this.target = null;
    }

    @Override
    public Object invoke(Object object, Invocation invocation, ClusterInvoker invoker, RemoteResultHandler handler) throws Throwable {
        String id = target;
        if (id == null) {
            return all.invoke(object, invocation, invoker, handler);
        }
        ClusterView view = ClusterBridge.getView();
        if (id.equals(view.getCurrentId())) {
            return handler.handle(new BaseInvokerHandler(object).handle(view.getCurrent(), invocation), Collections.emptyMap());
        }
        ClusterNode node = view.getNodeById(id);
        if (node == null) {
            throw new IllegalArgumentException("[Rpc] Node " + id + " is not in the cluster view.");
        }
        if (asyncRPC) {
            invoker.invokeAsync(node, invocation, (result, error) -> {
                Throwable failure = error != null ? error : result.getException();
                if (failure != null) {
                    FineLoggerFactory.getLogger().error(failure, "[Rpc] Invocation {} failed on node {}.", invocation, id);
                }
            });
            return null;
        }
        return handler.handle(invoker.invoke(node, invocation), Collections.emptyMap());
    }
}
