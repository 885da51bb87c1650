/*
 * Applies client filters before handing invocations to a BaseInvoker: the cast path filters the
 * invoker's targets, and the single-node path returns null for a rejected node.
 */
package com.fr.cluster.engine.rpc.base;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.rpc.base.client.ClientInvokerFilter;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FineClusterInvokerWrapper implements ClusterInvoker {

    private final BaseInvoker invoker;
    private final List<ClientInvokerFilter> filters;

    public FineClusterInvokerWrapper(BaseInvoker invoker, List<ClientInvokerFilter> filters) {
        this.invoker = invoker;
        this.filters = filters;
    }

    @Override
    public Map<ClusterNode, Result> invoke(Invocation invocation) throws Exception {
        // With targets A, B and C and the own-message filter on A, only B and C are cast to; if
        // every node is rejected the empty cast returns an empty map.
        List<ClusterNode> nodes = invoker.targets().stream().filter(node -> accept(node, invocation)).collect(Collectors.toList());
        return invoker.invoke(nodes, invocation);
    }

    @Override
    public Result invoke(ClusterNode node, Invocation invocation) throws Exception {
        return accept(node, invocation) ? invoker.invoke(node, invocation) : null;
    }

    private boolean accept(ClusterNode node, Invocation invocation) {
        // An empty filter list accepts every node.
        return filters.stream().allMatch(filter -> filter.accept(node, invocation));
    }
}
