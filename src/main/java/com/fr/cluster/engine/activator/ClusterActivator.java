/*
 * Drives this node's cluster lifecycle, both as a module activator and as the channel's receiver.
 * start installs an empty invoker context first; in cluster mode it then gathers tickets, joins,
 * and runs each ticket phase over all tickets in turn. The channel calls viewAccepted, which feeds
 * each view to the persistence and then to the view. join and leave share the static channel and
 * the instance's persistence, view and context, and leave undoes join's steps, whether it is
 * reached from stop or from a failed connect.
 */
package com.fr.cluster.engine.activator;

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
import com.fr.cluster.entry.ClusterTicketKey;
import com.fr.cluster.entry.ClusterToolKit;
import com.fr.cluster.rpc.proxy.RPCProxyFactory;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.health.rpc.ClusterHealth;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import org.jgroups.JChannel;
import org.jgroups.Receiver;
import org.jgroups.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The cluster start. Outside cluster mode (FineClusterConfig) it joins nothing, and proxies reach no
 * other node. In cluster mode it joins over a channel named MachineMarker.currentID(), serves the
 * cluster's view and locks from ClusterBridge, and takes the tickets (those the modules added under
 * ClusterTicketKey.KEY, and ClusterHealth's) through beforeJoin, approach and afterJoin, catchUpWith
 * for each node that joins later, and onLeft at stop.
 */
public class ClusterActivator extends Activator implements Receiver {

    /**
     * Suffixed with the start port at connect, so nodes with different start ports connect under
     * different cluster names and stay apart.
     */
    private static final String CLUSTER_NAME = "FineCluster-";
    private static final RPCProxyFactory PROXY_FACTORY = new FineRPCProxyFactory();
    /**
     * Passed to each ticket's approach; it hands out the one shared proxy factory.
     */
    private static final ClusterToolKit TOOL_KIT = () -> PROXY_FACTORY;

    /**
     * volatile because getChannel may be read from other threads.
     */
    private static volatile JChannel channel;

    /**
     * Filled in start with the modules' tickets first and ClusterHealth's last, and cleared by
     * leave so that a later start gathers them again.
     */
    private final List<ClusterTicket> tickets = new ArrayList<ClusterTicket>();
    /**
     * Listens for NODE_CONNECTED from join until leave, and runs catchUpWith on every ticket for
     * each node that connects.
     */
    private final Listener<ClusterNode> catchUp = new Listener<ClusterNode>() {
        @Override
        public void on(Event event, ClusterNode node) {
            runTickets(ticket -> ticket.catchUpWith(node));
        }
    };
    /**
     * These three are set in join; stop uses context being non-null as the sign that a cluster
     * runs.
     */
    private ClusterPersistence persistence;
    private FineClusterView view;
    private ClusterContext context;

    /**
     * Null when no cluster runs.
     */
    public static JChannel getChannel() {
        return channel;
    }

    @Override
    public void start() {
        // Set before the cluster check, so the invoker manager has a context without channel or
        // receiver even outside cluster mode.
        ClusterInvokerManager.getInstance().setContext(new ClusterContext(null, null));
        if (!FineClusterConfig.getInstance().isCluster()) {
            return;
        }
        tickets.addAll(findMutable(ClusterTicketKey.KEY));
        tickets.add(ClusterHealth.INSTANCE.getTicket());
        try {
            // Any join failure is rethrown wrapped, so no ticket phase runs.
            join();
        } catch (Exception e) {
            throw new IllegalStateException("[Cluster] Cannot join the cluster.", e);
        }
        // Each phase finishes on all tickets before the next begins: every beforeJoin, then every
        // approach, then every afterJoin.
        runTickets(ClusterTicket::beforeJoin);
        runTickets(ticket -> ticket.approach(TOOL_KIT));
        runTickets(ClusterTicket::afterJoin);
    }

    private void join() throws Exception {
        // viewAccepted uses persistence and view, so both exist before the channel can deliver a
        // view.
        persistence = new ClusterPersistence(new ClusterNode(MachineMarker.currentID(), MachineMarker.startTime()));
        view = new FineClusterView(persistence);
        JChannel joining = JChannelFactory.create(FineClusterConfig.getInstance());
        context = new ClusterContext(joining, this);
        ClusterInvokerManager.getInstance().setContext(context);
        // Listening starts before connect, so no NODE_CONNECTED fired once views arrive is missed.
        EventDispatcher.listen(ClusterViewEvent.NODE_CONNECTED, catchUp);
        // Published before connect so getChannel returns it while connecting; leave clears it on
        // failure.
        channel = joining;
        try {
            joining.connect(CLUSTER_NAME + FineClusterConfig.getInstance().getStartPort());
        } catch (Exception e) {
            // On a failed connect, leave removes the listener, restores the standalone bridge and
            // context, and closes the channel before the exception reaches start.
            leave();
            throw e;
        }
        // The bridge switches from the standalone view and local locks to the cluster's only after
        // a successful connect.
        ClusterBridge.setCluster(view, new JGroupsLockFactory(joining));
        FineLoggerFactory.getLogger().info("[Cluster] Node {} joined the cluster: {}", MachineMarker.currentID(), view.listNodesIds());
    }

    @Override
    public void viewAccepted(View newView) {
        // Persistence learns the view first; the refresh then produces the ClusterViewEvents,
        // including the NODE_CONNECTED that drives catchUp.
        persistence.learn(newView);
        view.refresh(new FineView(newView));
    }

    @Override
    public void stop() {
        // context is null outside cluster mode and after leave, so stop then does nothing; onLeft
        // runs while the channel is still open.
        if (context != null) {
            runTickets(ClusterTicket::onLeft);
            leave();
        }
    }

    private void leave() {
        // The bridge and invoker manager go back to standalone before the context and channel
        // close, so new lookups get the standalone ones.
        EventDispatcher.stopListen(catchUp);
        ClusterBridge.setCluster(null, null);
        ClusterInvokerManager.getInstance().setContext(new ClusterContext(null, null));
        context.close();
        JChannelFactory.close(channel);
        channel = null;
        context = null;
        view.destroy();
        // Without clearing, the next start would add the tickets again and run each one twice.
        tickets.clear();
        FineLoggerFactory.getLogger().info("[Cluster] Node {} left the cluster.", MachineMarker.currentID());
    }

    /**
     * Errors from one ticket are logged with its name and skipped, so one failing ticket doesn't
     * stop the rest of a phase.
     */
    private void runTickets(Consumer<ClusterTicket> step) {
        for (ClusterTicket ticket : tickets) {
            try {
                step.accept(ticket);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "[Cluster] Ticket {} failed.", ticket.name());
            }
        }
    }
}
