package com.fr.cluster.engine.rpc.proxy.components;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.engine.rpc.base.BaseInvokerHandler;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.cluster.rpc.proxy.RPCInvokeStrategy;
import com.fr.cluster.rpc.proxy.RemoteResultHandler;
import com.fr.log.FineLoggerFactory;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.Collections;
import java.util.Map;

/**
 * Runs the call here and on every node the invoker reaches. Local first or last; when async, the
 * other nodes are not waited for and their failures are only logged.
 */
public class DefaultInvokeStrategy implements RPCInvokeStrategy {

    private final boolean async;
    private final boolean localFirst;

    DefaultInvokeStrategy(boolean async, boolean localFirst) {
        this.async = async;
        this.localFirst = localFirst;
    }

    @Override
    public Object invoke(Object target, Invocation invocation, ClusterInvoker invoker, RemoteResultHandler handler) throws Throwable {
        Result local = localFirst ? invokeLocal(target, invocation) : null;
        Map<ClusterNode, Result> others = Collections.emptyMap();
        if (async) {
            invoker.invokeAsync(invocation, (results, error) -> logFailures(invocation, results, error));
        } else {
            others = invoker.invoke(invocation);
        }
        if (local == null) {
            local = invokeLocal(target, invocation);
        }
        return handler.handle(local, others);
    }

    static Result invokeLocal(Object target, Invocation invocation) throws Exception {
        return new BaseInvokerHandler(target).handle(ClusterBridge.getView().getCurrent(), invocation);
    }

    static void logFailures(Invocation invocation, Map<ClusterNode, Result> results, Throwable error) {
        if (error != null) {
            FineLoggerFactory.getLogger().error(error, "[Rpc] Invocation {} failed.", invocation);
            return;
        }
        for (Map.Entry<ClusterNode, Result> entry : results.entrySet()) {
            if (entry.getValue().hasException()) {
                FineLoggerFactory.getLogger().error(entry.getValue().getException(), "[Rpc] Invocation {} failed on node {}.", invocation, entry.getKey().getID());
            }
        }
    }
}
