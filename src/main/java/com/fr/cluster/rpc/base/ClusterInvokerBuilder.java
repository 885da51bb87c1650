/*
 * Fluent builder for a ClusterInvoker: each setter returns the builder so calls chain, and build
 * produces the invoker. Filters can be added singly or as a list, requests are serialized as
 * Invocation and replies as Result.
 */
package com.fr.cluster.rpc.base;

import com.fr.cluster.rpc.base.client.ClientInvokerFilter;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.cluster.rpc.base.server.ServerInvokerFilter;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;
import com.fr.serialization.Serializer;

import java.util.List;

/**
 * 用于创建ClusterInvoker的Builder
 */
public interface ClusterInvokerBuilder {
    ClusterInvokerBuilder clientInvokerFilter(ClientInvokerFilter filter);

    /**
     * RPCProxyBuilder uses these list forms and hands over its whole filter lists in one call.
     */
    ClusterInvokerBuilder clientInvokerFilter(List<ClientInvokerFilter> filter);

    ClusterInvokerBuilder serverInvokerFilter(ServerInvokerFilter filter);

    ClusterInvokerBuilder serverInvokerFilter(List<ServerInvokerFilter> filter);

    ClusterInvokerBuilder invokerHandler(InvokerHandler handler);

    ClusterInvokerBuilder timeout(long timeout);

    ClusterInvokerBuilder requestSerializer(Serializer<Invocation> requestSerializer);

    ClusterInvokerBuilder responseSerializer(Serializer<Result> responseSerializer);

    /**
     * 设置RPC调用时是否开启集群成员变更检查
     *
     * @param memberCheck
     * @return
     */
    ClusterInvokerBuilder memberCheck(boolean memberCheck);

    ClusterInvoker build();
}
