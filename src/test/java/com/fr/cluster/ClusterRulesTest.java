package com.fr.cluster;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterView;
import com.fr.cluster.core.FineView;
import com.fr.cluster.core.event.ClusterViewEvent;
import com.fr.cluster.engine.base.ClusterCommand;
import com.fr.cluster.engine.base.ClusterEngineUtils;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.engine.member.persistence.ClusterPersistence;
import com.fr.cluster.engine.member.view.FineClusterView;
import com.fr.cluster.engine.rpc.base.BaseInvoker;
import com.fr.cluster.engine.rpc.base.FineClusterInvokerHandlerWrapper;
import com.fr.cluster.engine.rpc.base.FineClusterInvokerWrapper;
import com.fr.cluster.engine.rpc.base.NoMemberCheckBaseInvoker;
import com.fr.cluster.engine.rpc.filter.DiscardOwnMessageClientFilter;
import com.fr.cluster.engine.rpc.filter.DiscardOwnMessageServerFilter;
import com.fr.cluster.engine.rpc.proxy.components.DefaultRemoteResultHandler;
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
import org.jgroups.Address;
import org.jgroups.View;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules under the engine, on a view fed with made-up views and a client that sends nothing.
 */
class ClusterRulesTest {

    private static final String OTHER = "other";

    private final Address self = ClusterEngineUtils.createAddress(MachineMarker.currentID(), 1L);
    private final Address other = ClusterEngineUtils.createAddress(OTHER, 2L);
    private final ClusterPersistence persistence = new ClusterPersistence(new ClusterNode(MachineMarker.currentID(), 1L));
    private final FineClusterView view = new FineClusterView(persistence);
    private final FakeClient client = new FakeClient();
    private final Invocation where = whereInvocation();

    @BeforeEach
    void twoNodes() {
        refresh(self, other);
        ClusterBridge.setCluster(view, null);
    }

    @AfterEach
    void standalone() {
        ClusterBridge.setCluster(null, null);
        view.destroy();
    }

    @Test
    void viewEventsFireFromTheSecondRefreshOn() throws Exception {
        List<String> events = new CopyOnWriteArrayList<String>();
        Listener<Object> record = new Listener<Object>() {
            @Override
            public void on(Event event, Object param) {
                events.add(event + " " + (param instanceof ClusterView ? ((ClusterView) param).listNodesIds() : param));
            }
        };
        for (Event event : Arrays.<Event>asList(ClusterCommand.FIRST_JOIN, ClusterViewEvent.NODE_CONNECTED,
                ClusterViewEvent.NODE_LEFT, ClusterViewEvent.VIEW_CHANGED)) {
            EventDispatcher.listen(event, record);
        }
        try {
            FineClusterView fresh = new FineClusterView(persistence);
            fresh.refresh(view(self));
            assertEquals(1, events.size());
            assertTrue(events.get(0).startsWith("FIRST_JOIN"));
            fresh.refresh(view(self, other));
            fresh.refresh(view(self));
            List<String> expected = Arrays.asList(events.get(0), "NODE_CONNECTED other", "VIEW_CHANGED [" + MachineMarker.currentID() + ", other]",
                    "NODE_LEFT other", "VIEW_CHANGED [" + MachineMarker.currentID() + "]");
            for (int i = 0; i < 250 && events.size() < expected.size(); i++) {
                Thread.sleep(20);
            }
            assertEquals(expected, events);
            fresh.destroy();
        } finally {
            EventDispatcher.stopListen(record);
        }
    }

    @Test
    void memberCheckLeavesOutSuspectedNodes() throws Exception {
        view.suspect(OTHER);
        ClusterNode otherNode = persistence.getNode(OTHER);
        BaseInvoker checked = new BaseInvoker(client);
        assertEquals(Collections.singletonList(MachineMarker.currentID()), ids(checked.targets()));
        assertTrue(checked.invoke(otherNode, where).getException() instanceof IllegalStateException);
        assertTrue(client.sent.isEmpty());

        NoMemberCheckBaseInvoker unchecked = new NoMemberCheckBaseInvoker(client);
        assertEquals(Arrays.asList(MachineMarker.currentID(), OTHER), ids(unchecked.targets()));
        assertEquals(OTHER, unchecked.invoke(otherNode, where).getResult());
    }

    @Test
    void ownNodeIsNotCalledRemotely() throws Exception {
        Map<ClusterNode, Result> results = new FineClusterInvokerWrapper(new BaseInvoker(client),
                Collections.singletonList(new DiscardOwnMessageClientFilter())).invoke(where);
        assertEquals(Collections.singletonList(OTHER), ids(results.keySet()));

        List<ClusterNode> handled = new ArrayList<ClusterNode>();
        FineClusterInvokerHandlerWrapper server = new FineClusterInvokerHandlerWrapper((node, invocation) -> {
            handled.add(node);
            return new FineResult();
        }, Collections.singletonList(new DiscardOwnMessageServerFilter()));
        server.handle(view.getCurrent(), where);
        server.handle(persistence.getNode(OTHER), where);
        assertEquals(Collections.singletonList(OTHER), ids(handled));
    }

    @Test
    void switcherSendsToItsTargetOrToAll() throws Throwable {
        BaseRPCTargetSwitcher switcher = RPCTargetSwitcherFactory.getInstance().build(false);
        FineClusterInvokerWrapper invoker = new FineClusterInvokerWrapper(new BaseInvoker(client),
                Collections.singletonList(new DiscardOwnMessageClientFilter()));
        DefaultRemoteResultHandler handler = new DefaultRemoteResultHandler();
        ClusterTestNode.WhereTicket target = ClusterTestNode.WhereTicket.INSTANCE;

        switcher.setTarget(OTHER);
        assertEquals(OTHER, switcher.invoke(target, where, invoker, handler));
        switcher.setTarget(MachineMarker.currentID());
        assertEquals(MachineMarker.currentID(), switcher.invoke(target, where, invoker, handler));
        assertEquals(Collections.singletonList(OTHER), client.sent);

        switcher.setInvokeAll();
        assertEquals(MachineMarker.currentID(), switcher.invoke(target, where, invoker, handler));
        assertEquals(Arrays.asList(OTHER, OTHER), client.sent);

        switcher.setTarget("gone");
        assertThrows(IllegalArgumentException.class, () -> switcher.invoke(target, where, invoker, handler));
    }

    @Test
    void remoteFailureIsLoggedButTheAnsweringFailureIsThrown() {
        DefaultRemoteResultHandler handler = new DefaultRemoteResultHandler();
        FineResult local = new FineResult();
        local.setResult("here");
        Map<ClusterNode, Result> others = Collections.singletonMap(persistence.getNode(OTHER), new FineResult(new IllegalStateException("there")));
        assertEquals("here", assertDoesNotThrow(() -> handler.handle(local, others)));

        IllegalStateException cause = new IllegalStateException("targeted");
        assertSame(cause, assertThrows(IllegalStateException.class,
                () -> handler.handle(new FineResult(new InvocationTargetException(cause)), Collections.emptyMap())));
    }

    private void refresh(Address... members) {
        view.refresh(view(members));
    }

    private FineView view(Address... members) {
        View v = new View(self, members.length, Arrays.asList(members));
        persistence.learn(v);
        return new FineView(v);
    }

    private static List<String> ids(Collection<ClusterNode> nodes) {
        List<String> ids = new ArrayList<String>();
        nodes.forEach(n -> ids.add(n.getID()));
        return ids;
    }

    private static Invocation whereInvocation() {
        try {
            return Invocation.create(ClusterTestNode.WhereTicket.class, ClusterTestNode.Where.class.getMethod("where"));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers for each node its id, as if the node had run the invocation; records where it sent.
     */
    private static class FakeClient implements ClusterClient<Invocation, Result> {
        private final List<String> sent = new ArrayList<String>();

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
            nodes.forEach(node -> results.put(node, send(node, request)));
            return results;
        }

        @Override
        public void sendAsync(ClusterNode node, Invocation request, MessageResultHandler<Result> handler) {
            handler.handle(send(node, request), null);
        }

        @Override
        public void castAsync(Collection<ClusterNode> nodes, Invocation request, MessageCastHandler<Result> handler) {
            handler.handle(cast(nodes, request), null);
        }
    }
}
