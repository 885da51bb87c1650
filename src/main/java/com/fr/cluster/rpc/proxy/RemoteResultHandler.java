package com.fr.cluster.rpc.proxy;

import com.fr.cluster.core.ClusterNode;
import com.fr.rpc.Result;

import java.util.Map;

/**
 * Gives the caller of a proxy its value.
 */
public interface RemoteResultHandler {

    /**
     * @param result the result that answers the call: the local one, or the targeted node's
     */
    Object handle(Result result, Map<ClusterNode, Result> others) throws Throwable;
}
