package com.fr.cluster.engine.rpc.proxy.components;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.rpc.proxy.RemoteResultHandler;
import com.fr.log.FineLoggerFactory;
import com.fr.rpc.Result;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * Gives the caller the value of the answering result, or throws what its method threw; a failure
 * on another node is logged and does not reach the caller.
 */
public class DefaultRemoteResultHandler implements RemoteResultHandler {

    @Override
    public Object handle(Result result, Map<ClusterNode, Result> others) throws Throwable {
        for (Map.Entry<ClusterNode, Result> entry : others.entrySet()) {
            if (entry.getValue().hasException()) {
                FineLoggerFactory.getLogger().error(entry.getValue().getException(), "[Rpc] Invocation failed on node {}.", entry.getKey().getID());
            }
        }
        if (result.hasException()) {
            Throwable e = result.getException();
            throw e instanceof InvocationTargetException ? e.getCause() : e;
        }
        return result.getResult();
    }
}
