/*
 * Server-side decorator that checks an incoming invocation against the server filters before the
 * wrapped handler runs it.
 */
package com.fr.cluster.engine.rpc.base;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.rpc.base.InvokerHandler;
import com.fr.cluster.rpc.base.server.ServerInvokerFilter;
import com.fr.rpc.FineResult;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.List;

/**
 * Runs an incoming invocation only when every server filter accepts it; else answers an empty result.
 */
public class FineClusterInvokerHandlerWrapper implements InvokerHandler {

    private final InvokerHandler handler;
    private final List<ServerInvokerFilter> filters;

    public FineClusterInvokerHandlerWrapper(InvokerHandler handler, List<ServerInvokerFilter> filters) {
        this.handler = handler;
        this.filters = filters;
    }

    @Override
    public Result handle(ClusterNode node, Invocation invocation) throws Exception {
        // allMatch on an empty list is true, so with no filters every invocation runs; it stops at
        // the first rejecting filter.
        return filters.stream().allMatch(filter -> filter.accept(node, invocation)) ? handler.handle(node, invocation) : new FineResult();
    }
}
