/*
 * Decides per target whether an outgoing invocation is sent.
 */
package com.fr.cluster.rpc.base.client;

import com.fr.cluster.core.ClusterNode;
import com.fr.rpc.Invocation;

public interface ClientInvokerFilter {

    boolean accept(ClusterNode target, Invocation invocation);
}
