package com.fr.cluster.rpc.base.client;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.message.components.MessageCastHandler;
import com.fr.cluster.message.components.MessageResultHandler;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.Map;

/**
 * Sends invocations to the nodes of the cluster and gives their results.
 */
public interface ClusterInvoker {

    /**
     * Invokes on every node the invoker reaches; a node that failed to answer has a result holding the failure.
     */
    Map<ClusterNode, Result> invoke(Invocation invocation) throws Exception;

    /**
     * Invokes on one node; null when the invoker's filters leave the node out.
     */
    Result invoke(ClusterNode node, Invocation invocation) throws Exception;

    void invokeAsync(Invocation invocation, MessageCastHandler<Result> handler) throws Exception;

    void invokeAsync(ClusterNode node, Invocation invocation, MessageResultHandler<Result> handler) throws Exception;
}
