/*
 * Passed to tickets in approach to obtain the RPC proxy factory.
 */
package com.fr.cluster.entry;

import com.fr.cluster.rpc.proxy.RPCProxyFactory;

public interface ClusterToolKit {

    RPCProxyFactory getRPCProxyFactory();
}
