/*
 * Exercises the cluster engine without a network. A FineClusterView is fed hand-built JGroups
 * views through view(), which also records each member in the shared ClusterPersistence. Invokers
 * use RecordingClient, which answers with the target node's id and appends that id to sent.
 * twoNodes registers a two-member view with ClusterBridge, so each test that uses it resets the
 * bridge and destroys the view in finally. The last two tests start a ClusterActivator and wrap
 * serializers.
 */
package com.fr.cluster;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterView;
import com.fr.cluster.core.FineView;
import com.fr.cluster.core.event.ClusterViewEvent;
import com.fr.cluster.engine.activator.ClusterActivator;
import com.fr.cluster.engine.base.ClusterCommand;
import com.fr.cluster.engine.base.ClusterEngineUtils;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.engine.member.persistence.ClusterPersistence;
import com.fr.cluster.engine.member.view.FineClusterView;
import com.fr.cluster.engine.rpc.base.BaseInvoker;
import com.fr.cluster.engine.rpc.base.ClusterInvokerManager;
import com.fr.cluster.engine.rpc.base.FineClusterInvokerHandlerWrapper;
import com.fr.cluster.engine.rpc.base.FineClusterInvokerWrapper;
import com.fr.cluster.engine.rpc.base.NoMemberCheckBaseInvoker;
import com.fr.cluster.engine.rpc.filter.DiscardOwnMessageClientFilter;
import com.fr.cluster.engine.rpc.filter.DiscardOwnMessageServerFilter;
import com.fr.cluster.engine.rpc.proxy.RPCProxyBuilder;
import com.fr.cluster.engine.rpc.proxy.components.DefaultRemoteResultHandler;
import com.fr.cluster.lock.ClusterLock;
import com.fr.cluster.message.ClusterClient;
import com.fr.cluster.message.components.MessageCastHandler;
import com.fr.cluster.message.components.MessageResultHandler;
import com.fr.cluster.rpc.proxy.BaseRPCTargetSwitcher;
import com.fr.cluster.rpc.proxy.RPCTargetSwitcherFactory;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.rpc.FineResult;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;
import com.fr.serialization.CommonSerializer;
import com.fr.serialization.Serializer;
import com.fr.serialization.SerializerSummary;
import org.jgroups.Address;
import org.jgroups.View;
import org.junit.jupiter.api.Test;

import java.io.NotSerializableException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules under the engine, on a view fed with made-up views and a client that only records;
 * and the node outside a cluster.
 */
class ClusterRulesTest {

    /**
     * The machine's own marker id, so the engine treats this address as the local node. Calls
     * aimed at it run here and never reach sent.
     */
    private static final String SELF = MachineMarker.currentID();
    private static final String OTHER = "other";

    private final Address self = ClusterEngineUtils.createAddress(SELF, 1L);
    private final Address other = ClusterEngineUtils.createAddress(OTHER, 2L);
    private final ClusterPersistence persistence = new ClusterPersistence(new ClusterNode(SELF, 1L));
    private final List<String> sent = new ArrayList<String>();
    /**
     * A call whose answer, local or from RecordingClient, is the id of the node that handled it.
     */
    private final Invocation where = Invocation.create(ClusterTestNode.WhereTicket.class, ClusterTestNode.Where.class.getMethods()[0]);

    @Test
    void viewEventsFireFromTheSecondRefreshOn() throws Exception {
        // A thread-safe list, because the later events are waited for by polling instead of being
        // checked at once.
        List<String> events = new CopyOnWriteArrayList<String>();
        Listener<Object> record = new Listener<Object>() {
            @Override
            public void on(Event event, Object param) {
                // Views are recorded by their node ids so that whole strings can be compared.
                events.add(event + " " + (param instanceof ClusterView ? ((ClusterView) param).listNodesIds() : param));
            }
        };
        for (Event event : Arrays.<Event>asList(ClusterCommand.FIRST_JOIN, ClusterViewEvent.NODE_CONNECTED,
                ClusterViewEvent.NODE_LEFT, ClusterViewEvent.VIEW_CHANGED)) {
            EventDispatcher.listen(event, record);
        }
        FineClusterView view = new FineClusterView(persistence);
        try {
            // The first refresh fires only FIRST_JOIN, with no connect or change event.
            view.refresh(view(self));
            assertEquals(1, events.size());
            assertTrue(events.get(0).startsWith("FIRST_JOIN"));
            // Adding a member fires NODE_CONNECTED for it and VIEW_CHANGED with both ids. These
            // can arrive late, so the loop waits up to 250 × 20 ms = 5 s.
            view.refresh(view(self, other));
            List<String> expected = Arrays.asList(events.get(0), "NODE_CONNECTED other", "VIEW_CHANGED [" + SELF + ", other]");
            for (int i = 0; i < 250 && events.size() < expected.size(); i++) {
                Thread.sleep(20);
            }
            assertEquals(expected, events);
        } finally {
            // Stop listening before destroying the view so the listener does not outlive this
            // test.
            EventDispatcher.stopListen(record);
            view.destroy();
        }
    }

    @Test
    void memberCheckAndOwnMessageFilters() throws Exception {
        FineClusterView view = twoNodes();
        try {
            // Suspecting other keeps it in persistence, so getNode still finds it below.
            view.suspect(OTHER);
            ClusterNode otherNode = persistence.getNode(OTHER);
            BaseInvoker checked = new BaseInvoker(new RecordingClient());
            // BaseInvoker checks membership: only the local node remains a target, and invoking
            // the suspected node returns a result holding an IllegalStateException without sending
            // anything.
            assertEquals(Collections.singletonList(SELF), ids(checked.targets()));
            assertTrue(checked.invoke(otherNode, where).getException() instanceof IllegalStateException);
            assertTrue(sent.isEmpty());
            // NoMemberCheckBaseInvoker skips that check and reaches the suspected node through the
            // client.
            NoMemberCheckBaseInvoker unchecked = new NoMemberCheckBaseInvoker(new RecordingClient());
            assertEquals(OTHER, unchecked.invoke(otherNode, where).getResult());

            // The client filter removes the local node from the broadcast, which leaves only
            // other's result.
            Map<ClusterNode, Result> results = new FineClusterInvokerWrapper(unchecked,
                    Collections.singletonList(new DiscardOwnMessageClientFilter())).invoke(where);
            assertEquals(Collections.singletonList(OTHER), ids(results.keySet()));
            List<ClusterNode> handled = new ArrayList<ClusterNode>();
            // The server filter discards invocations attributed to the local node, so of the two
            // handled calls only other's reaches the handler.
            FineClusterInvokerHandlerWrapper server = new FineClusterInvokerHandlerWrapper((node, invocation) -> {
                handled.add(node);
                return new FineResult();
            }, Collections.singletonList(new DiscardOwnMessageServerFilter()));
            server.handle(view.getCurrent(), where);
            server.handle(otherNode, where);
            assertEquals(Collections.singletonList(OTHER), ids(handled));
        } finally {
            // Undo twoNodes' registration so that later tests do not see this view.
            ClusterBridge.setCluster(null, null);
            view.destroy();
        }
    }

    @Test
    void switcherTargetsOneNodeOrAllAndTheHandlerTreatsRemoteFailures() throws Throwable {
        FineClusterView view = twoNodes();
        try {
            BaseRPCTargetSwitcher switcher = RPCTargetSwitcherFactory.getInstance().build(false);
            FineClusterInvokerWrapper invoker = new FineClusterInvokerWrapper(new BaseInvoker(new RecordingClient()),
                    Collections.singletonList(new DiscardOwnMessageClientFilter()));
            DefaultRemoteResultHandler handler = new DefaultRemoteResultHandler();
            Object target = ClusterTestNode.WhereTicket.INSTANCE;
            // A remote target goes through the client and returns other's id. Targeting SELF runs
            // locally, so sent holds only the first call.
            switcher.setTarget(OTHER);
            assertEquals(OTHER, switcher.invoke(target, where, invoker, handler));
            switcher.setTarget(SELF);
            assertEquals(SELF, switcher.invoke(target, where, invoker, handler));
            assertEquals(Collections.singletonList(OTHER), sent);
            // Invoke-all sends to other, because the filter drops the local node, and returns the
            // local result. That is why sent grows to two entries.
            switcher.setInvokeAll();
            assertEquals(SELF, switcher.invoke(target, where, invoker, handler));
            assertEquals(Arrays.asList(OTHER, OTHER), sent);
            // An id that is not in the view is rejected.
            switcher.setTarget("gone");
            assertThrows(IllegalArgumentException.class, () -> switcher.invoke(target, where, invoker, handler));

            // The handler returns the local result and ignores a remote failure. A local
            // InvocationTargetException is unwrapped, and its cause is rethrown as the same
            // instance.
            FineResult here = new FineResult();
            here.setResult("here");
            IllegalStateException failure = new IllegalStateException("there");
            assertEquals("here", handler.handle(here, Collections.singletonMap(persistence.getNode(OTHER), new FineResult(failure))));
            assertSame(failure, assertThrows(IllegalStateException.class,
                    () -> handler.handle(new FineResult(new java.lang.reflect.InvocationTargetException(failure)), Collections.emptyMap())));
        } finally {
            ClusterBridge.setCluster(null, null);
            view.destroy();
        }
    }

    @Test
    void outsideAClusterEverythingRunsHere() throws Exception {
        ClusterActivator activator = new ClusterActivator();
        activator.start();
        try {
            assertEquals(Collections.singletonList(SELF), ClusterBridge.getView().listMemberNodesIds());
            ClusterLock lock = ClusterBridge.getLockFactory().get("job");
            // The same name gives back the same lock.
            assertSame(lock, ClusterBridge.getLockFactory().get("job"));
            lock.lock();
            // supplyAsync runs tryLock on a pool thread, and it fails there while this thread
            // holds the lock.
            assertFalse(CompletableFuture.supplyAsync(lock::tryLock).get());
            lock.unlock();
            // Without a cluster the proxy runs the service here, so echo carries the local id.
            ClusterTestNode.Echo echo = new RPCProxyBuilder<ClusterTestNode.Echo>(new ClusterTestNode.EchoService(), ClusterInvokerManager.getInstance()).build();
            assertEquals(SELF + ":here", echo.echo("here"));
            assertEquals(SELF, ClusterTestNode.WhereTicket.INSTANCE.getProxy().where());
        } finally {
            activator.stop();
        }
    }

    @Test
    void commonSerializersWriteTheirOwnTypes() throws Exception {
        // A serializer for Optional that stores the string inside it as UTF-8 bytes.
        CommonSerializer<Optional> optional = new CommonSerializer<Optional>() {
            @Override
            public Class<Optional> getType() {
                return Optional.class;
            }

            @Override
            public byte[] serialize(Optional value) {
                return ((String) value.get()).getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Optional deserialize(byte[] bytes) {
                return Optional.of(new String(bytes, StandardCharsets.UTF_8));
            }
        };
        List<Object> values = new ArrayList<Object>(Arrays.asList("a", Optional.of("b")));
        // Wrapped with the Optional serializer, the list round-trips. With none, serialize throws
        // NotSerializableException because Optional is not Serializable.
        Serializer<Object> serializer = SerializerSummary.wrap(optional);
        assertEquals(values, serializer.deserialize(serializer.serialize(values)));
        assertThrows(NotSerializableException.class, () -> SerializerSummary.wrap().serialize(values));
    }

    /**
     * Refreshes a new view with both nodes and publishes it through ClusterBridge. The caller must
     * reset the bridge and destroy the view.
     */
    private FineClusterView twoNodes() {
        FineClusterView view = new FineClusterView(persistence);
        view.refresh(view(self, other));
        ClusterBridge.setCluster(view, null);
        return view;
    }

    /**
     * Builds a JGroups View with self as creator and the member count as view id, and records it
     * in persistence so that nodes resolve by id.
     */
    private FineView view(Address... members) {
        View view = new View(self, members.length, Arrays.asList(members));
        persistence.learn(view);
        return new FineView(view);
    }

    /**
     * Keeps the collection's iteration order, so the list comparisons depend on that order.
     */
    private static List<String> ids(Collection<ClusterNode> nodes) {
        List<String> ids = new ArrayList<String>();
        nodes.forEach(n -> ids.add(n.getID()));
        return ids;
    }

    /**
     * Answers for each node its id, as if the node had run the invocation, and records where it sent.
     */
    private class RecordingClient implements ClusterClient<Invocation, Result> {

        @Override
        public Result send(ClusterNode node, Invocation request) {
            sent.add(node.getID());
            FineResult result = new FineResult();
            result.setResult(node.getID());
            return result;
        }

        @Override
        public Map<ClusterNode, Result> cast(Collection<ClusterNode> nodes, Invocation request) {
            Map<ClusterNode, Result> results = new LinkedHashMap<ClusterNode, Result>();
            // LinkedHashMap keeps the cast order, so the results and sent line up with nodes.
            nodes.forEach(node -> results.put(node, send(node, request)));
            return results;
        }

        @Override
        public void sendAsync(ClusterNode node, Invocation request, MessageResultHandler<Result> handler) {
            // The tests only use the synchronous paths, so the async ones throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public void castAsync(Collection<ClusterNode> nodes, Invocation request, MessageCastHandler<Result> handler) {
            throw new UnsupportedOperationException();
        }
    }
}
