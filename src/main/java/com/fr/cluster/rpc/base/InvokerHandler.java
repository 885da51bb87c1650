/*
 * Runs an invocation received from the given node; its exceptions propagate to the caller.
 */
package com.fr.cluster.rpc.base;

import com.fr.cluster.core.ClusterNode;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

public interface InvokerHandler {

    Result handle(ClusterNode node, Invocation invocation) throws Exception;
}
