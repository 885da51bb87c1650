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
import java.util.concurrent.CompletableFuture;

/**
 * The strategy of a ticket that does not broadcast: after setTarget(nodeId) the calls go to that
 * one node and give its result; after setInvokeAll (the start) they run here and on all nodes.
 * With asyncRPC a call to one node gives null at once, and a failure there is only logged.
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
        ClusterView view = ClusterBridge.getView();
        if (id == null) {
            return all.invoke(object, invocation, invoker, handler);
        } else if (id.equals(view.getCurrentId())) {
            return handler.handle(new BaseInvokerHandler(object).handle(view.getCurrent(), invocation), Collections.emptyMap());
        }
        ClusterNode node = view.getNodeById(id);
        if (node == null) {
            throw new IllegalArgumentException("[Rpc] Node " + id + " is not in the cluster view.");
        }
        if (!asyncRPC) {
            return handler.handle(invoker.invoke(node, invocation), Collections.emptyMap());
        }
        CompletableFuture.runAsync(() -> {
            try {
                handler.handle(invoker.invoke(node, invocation), Collections.emptyMap());
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "[Rpc] Invocation {} failed on node {}.", invocation, id);
            }
        });
        return null;
    }
}
