/*
 * Decides where a proxied call runs and turns its results into the value the caller gets.
 */
package com.fr.cluster.rpc.proxy;

import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.rpc.Invocation;

public interface RPCInvokeStrategy {

    Object invoke(Object target, Invocation invocation, ClusterInvoker invoker, RemoteResultHandler handler) throws Throwable;
}
