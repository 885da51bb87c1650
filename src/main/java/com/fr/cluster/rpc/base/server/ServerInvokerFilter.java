/*
 * Decides whether an invocation from sender runs on this node.
 */
package com.fr.cluster.rpc.base.server;

import com.fr.cluster.core.ClusterNode;
import com.fr.rpc.Invocation;

public interface ServerInvokerFilter {

    boolean accept(ClusterNode sender, Invocation invocation);
}
