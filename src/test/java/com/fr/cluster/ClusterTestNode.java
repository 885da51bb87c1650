/*
 * Starts a cluster node with a fixed port window and a ticket registered before start, and in main
 * keeps it running as the second node of a test cluster, driven line by line over standard input.
 * The start helper is shared with the test JVM, so both nodes are configured the same way. Main
 * also registers a health detector, an RPC proxy for Echo and an invoker for Greeter, then prints
 * READY with its machine id. The test waits for that line before sending commands and matches each
 * answer by its first word.
 */
package com.fr.cluster;

import com.fr.cluster.core.FineHealthDetails;
import com.fr.cluster.engine.activator.ClusterActivator;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.engine.rpc.base.ClusterInvokerManager;
import com.fr.cluster.engine.rpc.proxy.RPCProxyBuilder;
import com.fr.cluster.entry.ClusterTicketKey;
import com.fr.cluster.rpc.proxy.Ticket;
import com.fr.cluster.rpc.proxy.TicketProxyBuilder;
import com.fr.health.factory.FineModuleHealthFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * A cluster node for the tests: the test JVM runs one, and main runs the second one in another JVM,
 * answering commands read from its input ("view", "lock NAME", "unlock NAME", "exit").
 */
public class ClusterTestNode {

    public interface Echo {
        String echo(String text);
    }

    /**
     * Prints CALLED before answering, so the other JVM's output reader can see that a proxied call
     * ran on this node; the result carries the id of the node that ran it.
     */
    public static class EchoService implements Echo {
        @Override
        public String echo(String text) {
            System.out.println("CALLED " + text);
            return MachineMarker.currentID() + ":" + text;
        }
    }

    public static class Greeter {
        public String greet(String name) {
            return MachineMarker.currentID() + ":" + name;
        }
    }

    public interface Where {
        String where();
    }

    @Ticket(broadcast = false)
    public static class WhereTicket extends TicketProxyBuilder<Where> implements Where {
        /**
         * Single shared instance: its ticket is added to the activator in start, and the test
         * retargets this same ticket.
         */
        public static final WhereTicket INSTANCE = new WhereTicket();

        @Override
        public String where() {
            return MachineMarker.currentID();
        }
    }

    static ClusterActivator start(int port, int range) {
        FineClusterConfig config = FineClusterConfig.getInstance();
        config.setCluster(true);
        config.setStartPort(port);
        config.setPortRange(range);
        ClusterActivator activator = new ClusterActivator();
        activator.addMutable(ClusterTicketKey.KEY, WhereTicket.INSTANCE.getTicket());
        activator.start();
        return activator;
    }

    public static void main(String[] args) throws Exception {
        ClusterActivator activator = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        // The detector is named "second", which the test reads back through a health call targeted
        // at this node.
        FineModuleHealthFactory.getClinic().registerActiveDetector(() -> new FineHealthDetails("second", true, null));
        new RPCProxyBuilder<Echo>(new EchoService(), ClusterInvokerManager.getInstance()).build();
        ClusterInvokerManager.getInstance().create(new Greeter());
        System.out.println("READY " + MachineMarker.currentID());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Loops until end of input or an exit line. An unknown first word, or a blank line, is
        // ignored without any answer. A lock or unlock line without a name throws out of main.
        for (String line = in.readLine(); line != null && !line.equals("exit"); line = in.readLine()) {
            String[] command = line.split(" ");
            if (command[0].equals("view")) {
                System.out.println("VIEW " + String.join(",", ClusterBridge.getView().listNodesIds()));
            } else if (command[0].equals("lock")) {
                ClusterBridge.getLockFactory().get(command[1]).lock();
                System.out.println("LOCKED");
            } else if (command[0].equals("unlock")) {
                ClusterBridge.getLockFactory().get(command[1]).unlock();
                System.out.println("UNLOCKED");
            }
        }
        // Stops the activator before System.exit, so the node leaves through the cluster shutdown
        // path and not only by the process ending.
        activator.stop();
        System.exit(0);
    }
}
