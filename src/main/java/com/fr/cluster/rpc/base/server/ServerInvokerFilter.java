package com.fr.cluster.rpc.base.server;

import com.fr.cluster.core.ClusterNode;
import com.fr.rpc.Invocation;

/**
 * Decides on the receiving side whether an invocation from a node is run.
 */
public interface ServerInvokerFilter {

    boolean accept(ClusterNode sender, Invocation invocation);
}
