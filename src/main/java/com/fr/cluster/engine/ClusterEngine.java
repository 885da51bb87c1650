package com.fr.cluster.engine;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.FineView;
import com.fr.cluster.core.event.ClusterViewEvent;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.cluster.engine.core.jchannel.JChannelFactory;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.engine.core.transport.context.ClusterContext;
import com.fr.cluster.engine.lock.JGroupsLockFactory;
import com.fr.cluster.engine.member.persistence.ClusterPersistence;
import com.fr.cluster.engine.member.view.FineClusterView;
import com.fr.cluster.engine.rpc.base.ClusterInvokerManager;
import com.fr.cluster.engine.rpc.proxy.FineRPCProxyFactory;
import com.fr.cluster.entry.ClusterTicket;
import com.fr.cluster.entry.ClusterToolKit;
import com.fr.cluster.rpc.proxy.RPCProxyFactory;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.log.FineLoggerFactory;
import org.jgroups.JChannel;
import org.jgroups.Receiver;
import org.jgroups.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The running cluster of this node: its channel, view, RPC context, locks and tickets.
 */
public class ClusterEngine implements Receiver {

    private static final String CLUSTER_NAME = "FineCluster";
    private static final RPCProxyFactory PROXY_FACTORY = new FineRPCProxyFactory();
    private static final ClusterToolKit TOOL_KIT = () -> PROXY_FACTORY;

    private static volatile ClusterEngine running;

    private final List<ClusterTicket> tickets;
    private final ClusterPersistence persistence = new ClusterPersistence(new ClusterNode(MachineMarker.currentID(), MachineMarker.startTime()));
    private final FineClusterView view = new FineClusterView(persistence);
    private final Listener<ClusterNode> catchUp = new Listener<ClusterNode>() {
        @Override
        public void on(Event event, ClusterNode node) {
            runTickets(ticket -> ticket.catchUpWith(node));
        }
    };
    private JChannel channel;
    private ClusterContext context;

    private ClusterEngine(List<ClusterTicket> tickets) {
        this.tickets = new ArrayList<ClusterTicket>(tickets);
    }

    /**
     * The channel of the running cluster, null when none runs.
     */
    public static JChannel getChannel() {
        return running == null ? null : running.channel;
    }

    /**
     * Joins the cluster set in FineClusterConfig, serves its view and locks from ClusterBridge,
     * then takes the tickets through beforeJoin, approach and afterJoin.
     */
    public static synchronized void start(List<ClusterTicket> tickets) throws Exception {
        if (running != null) {
            return;
        }
        ClusterEngine engine = new ClusterEngine(tickets);
        engine.join();
        running = engine;
        engine.runTickets(ClusterTicket::beforeJoin);
        engine.runTickets(ticket -> ticket.approach(TOOL_KIT));
        engine.runTickets(ClusterTicket::afterJoin);
    }

    /**
     * Takes the tickets through onLeft and leaves the cluster; the node is standalone again.
     */
    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.runTickets(ClusterTicket::onLeft);
        running.leave();
        running = null;
    }

    /**
     * The RPC context of a node outside a cluster: proxies and invokers run, reaching no other node.
     */
    public static void standalone() {
        ClusterInvokerManager.getInstance().setContext(new ClusterContext(null, null));
    }

    private void join() throws Exception {
        channel = JChannelFactory.create(FineClusterConfig.getInstance());
        context = new ClusterContext(channel, this);
        ClusterInvokerManager.getInstance().setContext(context);
        EventDispatcher.listen(ClusterViewEvent.NODE_CONNECTED, catchUp);
        try {
            channel.connect(CLUSTER_NAME);
            ClusterBridge.setCluster(view, new JGroupsLockFactory(channel));
        } catch (Exception e) {
            leave();
            throw e;
        }
        FineLoggerFactory.getLogger().info("[Cluster] Node {} joined the cluster: {}", MachineMarker.currentID(), view.listNodesIds());
    }

    private void leave() {
        EventDispatcher.stopListen(catchUp);
        ClusterBridge.setCluster(null, null);
        context.close();
        JChannelFactory.close(channel);
        view.destroy();
        standalone();
        FineLoggerFactory.getLogger().info("[Cluster] Node {} left the cluster.", MachineMarker.currentID());
    }

    private void runTickets(Consumer<ClusterTicket> step) {
        for (ClusterTicket ticket : tickets) {
            try {
                step.accept(ticket);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "[Cluster] Ticket {} failed.", ticket.name());
            }
        }
    }

    @Override
    public void viewAccepted(View newView) {
        persistence.learn(newView);
        view.refresh(new FineView(newView));
    }
}
