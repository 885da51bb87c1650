package com.fr.cluster.rpc.proxy;

import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.rpc.Invocation;

/**
 * Where and in what order a proxy call runs: on the target here, through the invoker on other nodes.
 */
public interface RPCInvokeStrategy {

    Object invoke(Object target, Invocation invocation, ClusterInvoker invoker, RemoteResultHandler handler) throws Throwable;
}
