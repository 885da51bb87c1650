package com.fr.cluster.rpc.base.client;

import com.fr.cluster.core.ClusterNode;
import com.fr.rpc.Invocation;

/**
 * Decides on the calling side whether an invocation goes to a node.
 */
public interface ClientInvokerFilter {

    boolean accept(ClusterNode target, Invocation invocation);
}
