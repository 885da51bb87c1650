/*
 * Turns a target object into a cluster RPC proxy: build takes only the target, while newBuilder
 * returns a Builder whose setters return the same builder for chaining until its build creates the
 * proxy.
 */
package com.fr.cluster.rpc.proxy;

import com.fr.cluster.lock.ClusterLock;
import com.fr.cluster.rpc.base.InvokerHandler;
import com.fr.cluster.rpc.base.client.ClientInvokerFilter;
import com.fr.cluster.rpc.base.server.ServerInvokerFilter;
import com.fr.rpc.Invocation;
import com.fr.serialization.CommonSerializer;
import com.fr.stable.Filter;

public interface RPCProxyFactory {
    <T> T build(final T target);

    <T> Builder<T> newBuilder(final T target);

    interface Builder<T> {
        Builder<T> setInvokeFilter(Filter<Invocation> filter);

        Builder<T> clientInvokerFilter(ClientInvokerFilter filter);

        Builder<T> serverInvokerFilter(ServerInvokerFilter filter);

        Builder<T> setClusterLock(ClusterLock lock);

        Builder<T> setTimeout(long timeout);

        Builder<T> setResultHandler(RemoteResultHandler resultHandler);

        Builder<T> addSerializers(CommonSerializer<?>... serializers);

        Builder<T> setAsync(boolean async);

        Builder<T> setInvokeLocalFirst(boolean invokeLocalFirst);

        Builder<T> setInvokerHandler(InvokerHandler invokerHandler);

        /**
         * In RPCProxyBuilder a custom strategy takes precedence over the values from setAsync and
         * setInvokeLocalFirst.
         */
        Builder<T> setCustomInvokeStrategy(RPCInvokeStrategy customStrategy);

        /**
         * 设置是否检查成员列表
         *
         * @param memberCheck
         * @return
         */
        Builder<T> setMemberCheck(boolean memberCheck);

        T build();
    }
}
