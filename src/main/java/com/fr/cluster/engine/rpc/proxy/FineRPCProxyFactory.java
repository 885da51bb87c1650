/*
 * Creates proxy builders bound to the shared ClusterInvokerManager instance; build is newBuilder
 * with every builder default.
 */
package com.fr.cluster.engine.rpc.proxy;

import com.fr.cluster.engine.rpc.base.ClusterInvokerManager;
import com.fr.cluster.rpc.proxy.RPCProxyFactory;

public class FineRPCProxyFactory implements RPCProxyFactory {

    @Override
    public <T> T build(T target) {
        return newBuilder(target).build();
    }

    @Override
    public <T> Builder<T> newBuilder(T target) {
        return new RPCProxyBuilder<T>(target, ClusterInvokerManager.getInstance());
    }
}
