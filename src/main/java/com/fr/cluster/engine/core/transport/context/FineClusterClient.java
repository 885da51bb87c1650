package com.fr.cluster.engine.core.transport.context;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.message.ClusterClient;
import com.fr.cluster.message.components.MessageCastHandler;
import com.fr.cluster.message.components.MessageResultHandler;
import com.fr.rpc.FineResult;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;
import com.fr.serialization.Serializer;
import org.jgroups.Address;
import org.jgroups.BytesMessage;
import org.jgroups.blocks.RequestOptions;
import org.jgroups.util.Rsp;
import org.jgroups.util.RspList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A client of a ClusterContext. In a cast, a node that did not answer gets a result holding the failure.
 */
class FineClusterClient implements ClusterClient<Invocation, Result> {

    private final ClusterContext context;
    private final String name;
    private final Serializer<Invocation> requestSerializer;
    private final Serializer<Result> responseSerializer;
    private final long timeout;

    FineClusterClient(ClusterContext context, String name, Serializer<Invocation> requestSerializer,
                      Serializer<Result> responseSerializer, long timeout) {
        this.context = context;
        this.name = name;
        this.requestSerializer = requestSerializer;
        this.responseSerializer = responseSerializer;
        this.timeout = timeout;
    }

    @Override
    public Result send(ClusterNode node, Invocation request) throws Exception {
        byte[] response = context.getDispatcher().sendMessage(message(context.getAddress(node.getID()), request), options());
        return responseSerializer.deserialize(response);
    }

    @Override
    public Map<ClusterNode, Result> cast(Collection<ClusterNode> nodes, Invocation request) throws Exception {
        if (nodes.isEmpty()) {
            return new LinkedHashMap<ClusterNode, Result>();
        }
        RspList<byte[]> responses = context.getDispatcher().castMessage(addresses(nodes), message(null, request), options());
        return toResults(nodes, responses);
    }

    @Override
    public void sendAsync(ClusterNode node, Invocation request, MessageResultHandler<Result> resultHandler) throws Exception {
        context.getDispatcher().<byte[]>sendMessageWithFuture(message(context.getAddress(node.getID()), request), options())
                .whenComplete((response, error) -> {
                    Result result = null;
                    try {
                        result = error == null ? responseSerializer.deserialize(response) : null;
                    } catch (Exception e) {
                        error = e;
                    }
                    resultHandler.handle(result, error);
                });
    }

    @Override
    public void castAsync(Collection<ClusterNode> nodes, Invocation request, MessageCastHandler<Result> castHandler) throws Exception {
        if (nodes.isEmpty()) {
            castHandler.handle(new LinkedHashMap<ClusterNode, Result>(), null);
            return;
        }
        context.getDispatcher().<byte[]>castMessageWithFuture(addresses(nodes), message(null, request), options())
                .whenComplete((responses, error) -> castHandler.handle(error == null ? toResults(nodes, responses) : null, error));
    }

    private BytesMessage message(Address destination, Invocation request) throws Exception {
        return new BytesMessage(destination, ClusterContext.frame(name, requestSerializer.serialize(request)));
    }

    private RequestOptions options() {
        return RequestOptions.SYNC().timeout(timeout);
    }

    private List<Address> addresses(Collection<ClusterNode> nodes) {
        List<Address> addresses = new ArrayList<Address>();
        for (ClusterNode node : nodes) {
            addresses.add(context.getAddress(node.getID()));
        }
        return addresses;
    }

    private Map<ClusterNode, Result> toResults(Collection<ClusterNode> nodes, RspList<byte[]> responses) {
        Map<ClusterNode, Result> results = new LinkedHashMap<ClusterNode, Result>();
        for (ClusterNode node : nodes) {
            Rsp<byte[]> rsp = responses.get(context.getAddress(node.getID()));
            try {
                if (rsp == null || !rsp.wasReceived()) {
                    throw new IllegalStateException("[Cluster] No answer from node " + node.getID());
                }
                if (rsp.hasException()) {
                    throw rsp.getException();
                }
                results.put(node, responseSerializer.deserialize(rsp.getValue()));
            } catch (Throwable e) {
                results.put(node, new FineResult(e));
            }
        }
        return results;
    }
}
