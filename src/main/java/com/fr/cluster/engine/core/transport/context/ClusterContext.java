/*
 * Routes request/response traffic on the cluster channel. Built clients are kept by name in a
 * shared map. Each incoming message reaches handle, which reads the name prefix and passes the
 * remaining bytes to that client's answer. Outgoing calls from clients go through getDispatcher
 * and getAddress, which map a node id to a member address of the current view. close stops the
 * dispatcher and empties the map, after which incoming requests find no client.
 */
package com.fr.cluster.engine.core.transport.context;

import com.fr.cluster.engine.base.ClusterEngineUtils;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.message.ClusterClient;
import com.fr.cluster.rpc.base.InvokerHandler;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;
import com.fr.serialization.Serializer;
import org.jgroups.Address;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.Receiver;
import org.jgroups.blocks.MessageDispatcher;
import org.jgroups.blocks.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request/response messaging over the cluster channel. A request carries the name of the client
 * that sent it; the client of that name on the receiving node answers with its handler. Without a
 * channel (standalone) clients reach no node.
 */
public class ClusterContext implements RequestHandler {

    private final JChannel channel;
    private final MessageDispatcher dispatcher;
    /**
     * Written by Builder.build and read by handle, which may run on different threads, hence the
     * concurrent map; a later build with the same name overwrites the entry.
     */
    private final Map<String, FineClusterClient> clients = new ConcurrentHashMap<String, FineClusterClient>();

    public ClusterContext(JChannel channel, Receiver receiver) {
        this.channel = channel;
        // With a null channel no dispatcher exists, so getDispatcher throws and every send fails
        // with IllegalStateException; otherwise this object is the dispatcher's request handler
        // and the given receiver is set on it.
        this.dispatcher = channel == null ? null : new MessageDispatcher(channel, this).setReceiver(receiver);
    }

    public Builder newBuilder(InvokerHandler handler) {
        return new Builder(handler);
    }

    /**
     * Called by FineClusterClient on every send and cast.
     */
    MessageDispatcher getDispatcher() {
        if (dispatcher == null) {
            throw new IllegalStateException("[Cluster] Not in a cluster.");
        }
        return dispatcher;
    }

    Address getAddress(String id) {
        // A node that has left the view or never joined it yields null here and so an
        // IllegalArgumentException below.
        Address address = ClusterEngineUtils.transformAddress(id, channel.getView().getMembers());
        if (address == null) {
            throw new IllegalArgumentException("[Cluster] Node " + id + " is not in the channel's view.");
        }
        return address;
    }

    @Override
    public Object handle(Message message) throws Exception {
        // The payload begins with the client name written by writeUTF in
        // FineClusterClient.message; readUTF consumes exactly that length-prefixed name, and
        // readAllBytes below takes the rest as the serialized invocation. Offset and length are
        // honoured so only this message's slice is read.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message.getArray(), message.getOffset(), message.getLength()));
        String name = in.readUTF();
        FineClusterClient client = clients.get(name);
        if (client == null) {
            // A name with no client on this node, such as one never built here or cleared by
            // close, fails the request instead of being ignored.
            throw new IllegalStateException("[Cluster] No client " + name + " on node " + MachineMarker.currentID());
        }
        // The sender becomes a ClusterNode so handlers and server filters can compare its id; the
        // returned bytes are the response.
        return client.answer(ClusterEngineUtils.transformAddress(message.getSrc()), in.readAllBytes());
    }

    public void close() {
        if (dispatcher != null) {
            dispatcher.stop();
        }
        // Clients built earlier still reference this context after close.
        clients.clear();
    }

    /**
     * Builds a client and registers it under its name, in place of one of the same name.
     */
    public class Builder {

        private final InvokerHandler handler;
        private String name;
        private Serializer<Invocation> requestSerializer;
        private Serializer<Result> responseSerializer;
        /**
         * Left unset it stays 0.
         */
        private long timeout;

        private Builder(InvokerHandler handler) {
            this.handler = handler;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder requestSerializer(Serializer<Invocation> serializer) {
            this.requestSerializer = serializer;
            return this;
        }

        public Builder responseSerializer(Serializer<Result> serializer) {
            this.responseSerializer = serializer;
            return this;
        }

        /**
         * Milliseconds to wait for answers; 0 waits without end.
         */
        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * ConcurrentHashMap rejects null keys, so building without a name throws
         * NullPointerException at put; serializers are not checked and a null one fails only at
         * first use. A replaced client can still send but no longer answers incoming requests.
         */
        public ClusterClient<Invocation, Result> build() {
            FineClusterClient client = new FineClusterClient(ClusterContext.this, handler, name, requestSerializer, responseSerializer, timeout);
            clients.put(name, client);
            return client;
        }
    }
}
