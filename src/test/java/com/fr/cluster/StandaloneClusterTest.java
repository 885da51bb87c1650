package com.fr.cluster;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.NodeTrait;
import com.fr.cluster.engine.activator.ClusterActivator;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.engine.rpc.base.ClusterInvokerManager;
import com.fr.cluster.engine.rpc.proxy.RPCProxyBuilder;
import com.fr.cluster.lock.ClusterLock;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Without cluster mode the start joins nothing: one node, local locks, proxy calls run here.
 */
class StandaloneClusterTest {

    @Test
    void withoutClusterEverythingRunsLocally() throws Exception {
        ClusterActivator activator = new ClusterActivator();
        activator.start();
        try {
            ClusterNode current = ClusterBridge.getView().getCurrent();
            assertEquals(MachineMarker.currentID(), current.getID());
            assertEquals(MachineMarker.startTime(), current.<Long>getTrait(NodeTrait.Type.START_TIME).get());
            assertEquals(1, ClusterBridge.getView().listMemberNodes().size());

            ClusterLock lock = ClusterBridge.getLockFactory().get("job");
            assertSame(lock, ClusterBridge.getLockFactory().get("job"));
            lock.lock();
            try {
                assertFalse(CompletableFuture.supplyAsync(lock::tryLock).get());
            } finally {
                lock.unlock();
            }
            assertTrue(CompletableFuture.supplyAsync(() -> {
                boolean locked = lock.tryLock();
                lock.unlock();
                return locked;
            }).get());

            ClusterTestNode.Echo echo = new RPCProxyBuilder<ClusterTestNode.Echo>(new ClusterTestNode.EchoService(), ClusterInvokerManager.getInstance()).build();
            assertEquals(MachineMarker.currentID() + ":here", echo.echo("here"));
            assertEquals(MachineMarker.currentID(), ClusterTestNode.WhereTicket.INSTANCE.getProxy().where());
        } finally {
            activator.stop();
        }
    }
}
