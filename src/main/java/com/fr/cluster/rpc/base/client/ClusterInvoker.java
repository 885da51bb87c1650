package com.fr.cluster.rpc.base.client;

import com.fr.cluster.core.ClusterNode;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.Map;

/**
 * Sends invocations to cluster nodes. A node that failed to answer has a result holding the failure.
 */
public interface ClusterInvoker {

    Map<ClusterNode, Result> invoke(Invocation invocation) throws Exception;

    /**
     * Invokes on one node; null when the invoker's filters leave the node out.
     */
    Result invoke(ClusterNode node, Invocation invocation) throws Exception;
}
