/*
 * Singleton that makes one strategy per async/localFirst pair. Each strategy runs the call locally
 * through BaseInvokerHandler as the current node and remotely through the invoker, then passes
 * both to the RemoteResultHandler.
 */
package com.fr.cluster.engine.rpc.proxy.components;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.engine.rpc.base.BaseInvokerHandler;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.cluster.rpc.proxy.RPCInvokeStrategy;
import com.fr.cluster.rpc.proxy.RemoteResultHandler;
import com.fr.log.FineLoggerFactory;
import com.fr.rpc.FineResult;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class DefaultInvokeStrategyFactory {

    private static final DefaultInvokeStrategyFactory INSTANCE = new DefaultInvokeStrategyFactory();

    private DefaultInvokeStrategyFactory() {
    }

    public static DefaultInvokeStrategyFactory getInstance() {
        return INSTANCE;
    }

    public RPCInvokeStrategy build(boolean async, boolean localFirst) {
        return new DefaultInvokeStrategy(async, localFirst);
    }

    /**
     * Runs the call here, first or last, and on every node the invoker reaches. When async, the other
     * nodes are not waited for: the handler gets their results later, and what it throws is logged.
     */
    private static class DefaultInvokeStrategy implements RPCInvokeStrategy {

        private final boolean async;
        private final boolean localFirst;

        private DefaultInvokeStrategy(boolean async, boolean localFirst) {
            this.async = async;
            this.localFirst = localFirst;
        }

        @Override
        public Object invoke(Object target, Invocation invocation, ClusterInvoker invoker, RemoteResultHandler handler) throws Throwable {
            // When localFirst the local call runs before any remote one; otherwise local stays
            // null and runs at the end.
            Result local = localFirst ? invokeLocal(target, invocation) : null;
            Map<ClusterNode, Result> others = Collections.emptyMap();
            if (async) {
                // When async the handler is called twice: later on a pool thread with an empty
                // FineResult and the remote results, and now on the caller's thread with the local
                // result and an empty map.
                CompletableFuture.runAsync(() -> {
                    try {
                        handler.handle(new FineResult(), invoker.invoke(invocation));
                    } catch (Throwable e) {
                        // Errors here cannot reach the caller, who may already have returned, so
                        // they are only logged.
                        FineLoggerFactory.getLogger().error(e, "[Rpc] Invocation {} failed.", invocation);
                    }
                });
            } else {
                others = invoker.invoke(invocation);
            }
            // With async false and localFirst false: remote invoke, then local, then handle(local,
            // others).
            return handler.handle(local == null ? invokeLocal(target, invocation) : local, others);
        }

        private static Result invokeLocal(Object target, Invocation invocation) throws Exception {
            // A new handler per call, run as the current node of the view.
            return new BaseInvokerHandler(target).handle(ClusterBridge.getView().getCurrent(), invocation);
        }
    }
}
