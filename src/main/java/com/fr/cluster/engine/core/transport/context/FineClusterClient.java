/*
 * Sends invocations to other nodes and answers those sent here, with a wire format both sides
 * share: the client name as a modified-UTF string, then the request serializer's bytes. send and
 * cast go synchronously through the context's dispatcher with this client's timeout; the async
 * variants run them on the common fork-join pool and report to a callback. On the receiving node
 * ClusterContext.handle selects the client of the same name and calls answer, so both nodes need a
 * client under one name with matching serializers.
 */
package com.fr.cluster.engine.core.transport.context;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.message.ClusterClient;
import com.fr.cluster.message.components.MessageCastHandler;
import com.fr.cluster.message.components.MessageResultHandler;
import com.fr.cluster.rpc.base.InvokerHandler;
import com.fr.rpc.FineResult;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;
import com.fr.serialization.Serializer;
import org.jgroups.Address;
import org.jgroups.BytesMessage;
import org.jgroups.blocks.RequestOptions;
import org.jgroups.util.Rsp;
import org.jgroups.util.RspList;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

class FineClusterClient implements ClusterClient<Invocation, Result> {

    private final ClusterContext context;
    private final InvokerHandler handler;
    private final String name;
    private final Serializer<Invocation> requestSerializer;
    private final Serializer<Result> responseSerializer;
    private final long timeout;

    FineClusterClient(ClusterContext context, InvokerHandler handler, String name, Serializer<Invocation> requestSerializer,
                      Serializer<Result> responseSerializer, long timeout) {
        this.context = context;
        this.handler = handler;
        this.name = name;
        this.requestSerializer = requestSerializer;
        this.responseSerializer = responseSerializer;
        this.timeout = timeout;
    }

    byte[] answer(ClusterNode sender, byte[] request) throws Exception {
        // Exceptions from deserializing, the handler or serializing propagate to
        // ClusterContext.handle.
        return responseSerializer.serialize(handler.handle(sender, requestSerializer.deserialize(request)));
    }

    @Override
    public Result send(ClusterNode node, Invocation request) throws Exception {
        // getDispatcher is evaluated before the arguments, so standalone fails with
        // IllegalStateException before any address lookup; a timeout or remote failure surfaces as
        // an exception from sendMessage.
        byte[] response = context.getDispatcher().sendMessage(message(context.getAddress(node.getID()), request), options());
        return responseSerializer.deserialize(response);
    }

    /**
     * A node that did not answer gets a result holding the failure.
     */
    @Override
    public Map<ClusterNode, Result> cast(Collection<ClusterNode> nodes, Invocation request) throws Exception {
        Map<ClusterNode, Result> results = new LinkedHashMap<ClusterNode, Result>();
        // Returning early avoids the dispatcher, so an empty cast works even standalone.
        if (nodes.isEmpty()) {
            return results;
        }
        Map<ClusterNode, Address> addresses = new LinkedHashMap<ClusterNode, Address>();
        for (ClusterNode node : nodes) {
            // All ids are resolved before anything is sent; one unknown id throws
            // IllegalArgumentException and nothing is cast.
            addresses.put(node, context.getAddress(node.getID()));
        }
        RspList<byte[]> responses = context.getDispatcher().castMessage(addresses.values(), message(null, request), options());
        for (Map.Entry<ClusterNode, Address> entry : addresses.entrySet()) {
            try {
                Rsp<byte[]> rsp = responses.get(entry.getValue());
                // Null when the address is missing from the responses, not received on timeout or
                // departure. The throw is caught below, so with three nodes where one times out
                // the map still has three entries, one a FineResult holding the failure.
                if (rsp == null || !rsp.wasReceived()) {
                    throw new IllegalStateException("[Cluster] No answer from node " + entry.getKey().getID());
                } else if (rsp.hasException()) {
                    // A remote exception joins the same catch, as do deserialization errors.
                    throw rsp.getException();
                }
                results.put(entry.getKey(), responseSerializer.deserialize(rsp.getValue()));
            } catch (Throwable e) {
                results.put(entry.getKey(), new FineResult(e));
            }
        }
        return results;
    }

    @Override
    public void sendAsync(ClusterNode node, Invocation request, MessageResultHandler<Result> resultHandler) {
        // runAsync without an executor uses ForkJoinPool.commonPool.
        CompletableFuture.runAsync(() -> {
            try {
                resultHandler.handle(send(node, request), null);
            } catch (Exception e) {
                resultHandler.handle(null, e);
            }
        });
    }

    @Override
    public void castAsync(Collection<ClusterNode> nodes, Invocation request, MessageCastHandler<Result> castHandler) {
        CompletableFuture.runAsync(() -> {
            try {
                castHandler.handle(cast(nodes, request), null);
            } catch (Exception e) {
                castHandler.handle(null, e);
            }
        });
    }

    private BytesMessage message(Address destination, Invocation request) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeUTF stores a two-byte length, so an encoded name over 65535 bytes throws
        // UTFDataFormatException; a name of three ASCII characters takes five bytes.
        out.writeUTF(name);
        out.write(requestSerializer.serialize(request));
        return new BytesMessage(destination, bytes.toByteArray());
    }

    private RequestOptions options() {
        // SYNC waits for the answers, all of them for a cast; a timeout of 0 means no limit.
        return RequestOptions.SYNC().timeout(timeout);
    }
}
