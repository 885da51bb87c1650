/*
 * Runs a two-node cluster across two JVMs and checks, in the fixed order set by @Order, view
 * membership, RPC proxies and invokers, ticket targeting, remote health, cluster locks against a
 * Quartz job, and a node leaving. Setup records every view event as text into EVENTS, picks a free
 * port window, starts this node, then launches ClusterTestNode and pumps its stdout lines into
 * OUTPUT on a daemon thread. Tests command the child by printing to toSecond and wait for answers
 * with await, and for view events with awaitEvent. The tests depend on their order: the first
 * expects the connect event at the head of EVENTS, and the last makes the child exit.
 */
package com.fr.cluster;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterView;
import com.fr.cluster.core.FineHealthDetails;
import com.fr.cluster.core.event.ClusterViewEvent;
import com.fr.cluster.engine.activator.ClusterActivator;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.engine.rpc.base.ClusterInvokerManager;
import com.fr.cluster.engine.rpc.proxy.RPCProxyBuilder;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.health.rpc.ClusterHealth;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;
import com.fr.scheduler.job.FineScheduleJob;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.JobListenerSupport;

import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * This JVM is the first node, on 127.0.0.2; the second runs ClusterTestNode in another JVM, on 127.0.0.3, as on two
 * machines: both bind the same free ports and find each other through JGroups' bind_addr and initial_hosts properties.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TwoNodeClusterTest {

    /**
     * Number of extra ports after the start port that both nodes get; freePorts also checks the
     * port at start + RANGE.
     */
    private static final int RANGE = 2;
    /**
     * Seconds allowed for every wait: between output lines, for events, job runs and process exit.
     */
    private static final long WAIT = 30;
    private static final String BIND_ADDR = "jgroups.bind_addr";
    private static final String INITIAL_HOSTS = "jgroups.tcpping.initial_hosts";
    /**
     * Copy-on-write, so the listener thread can append while test threads scan the list with
     * contains and get.
     */
    private static final List<String> EVENTS = new CopyOnWriteArrayList<String>();
    /**
     * Filled by the reader thread with each stdout line of the child; await takes lines from it
     * and drops those that do not match.
     */
    private static final BlockingQueue<String> OUTPUT = new LinkedBlockingQueue<String>();

    private static ClusterActivator activator;
    private static Process second;
    private static PrintStream toSecond;
    private static String secondId;

    @BeforeAll
    static void startTwoNodes() throws Exception {
        Listener<Object> record = new Listener<Object>() {
            @Override
            public void on(Event event, Object param) {
                // A ClusterNode param is recorded by its text form; any other param is cast to
                // ClusterView and recorded as its id list, giving text such as "VIEW_CHANGED [id1,
                // id2]" that awaitEvent matches.
                EVENTS.add(event + " " + (param instanceof ClusterNode ? param : ((ClusterView) param).listNodesIds()));
            }
        };
        for (Event event : Arrays.<Event>asList(ClusterViewEvent.NODE_CONNECTED, ClusterViewEvent.NODE_LEFT, ClusterViewEvent.VIEW_CHANGED)) {
            EventDispatcher.listen(event, record);
        }
        // Both nodes use the same port; they differ only in bind address.
        int port = freePorts();
        String hosts = "127.0.0.2[" + port + "],127.0.0.3[" + port + "]";
        // Set before start so this node's stack can read them; the child gets the same values as
        // -D flags.
        System.setProperty(BIND_ADDR, "127.0.0.2");
        System.setProperty(INITIAL_HOSTS, hosts);
        activator = ClusterTestNode.start(port, RANGE);
        // Launches the same java executable with this JVM's class path, so the child runs the same
        // test classes. Its stderr shows up in this process's stderr, and its stdout is piped for
        // reading.
        second = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-D" + BIND_ADDR + "=127.0.0.3", "-D" + INITIAL_HOSTS + "=" + hosts,
                "-cp", System.getProperty("java.class.path"), ClusterTestNode.class.getName(), String.valueOf(port), String.valueOf(RANGE))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Autoflush, so each println reaches the child at once.
        toSecond = new PrintStream(second.getOutputStream(), true);
        // Daemon, so a reader blocked on the child's output does not keep the JVM alive after the
        // tests.
        Thread reader = new Thread(() -> second.inputReader().lines().forEach(OUTPUT::add));
        reader.setDaemon(true);
        reader.start();
        // Blocks until the child prints READY and takes the child's machine id from the rest of
        // that line.
        secondId = await("READY ").substring("READY ".length());
    }

    @AfterAll
    static void stopNodes() {
        // The child has normally exited in secondNodeLeaves; if that test failed or did not run,
        // it is killed here.
        if (second.isAlive()) {
            second.destroyForcibly();
        }
        activator.stop();
        // Resets the shared config singleton, which start switched to cluster mode, and removes
        // the two properties.
        FineClusterConfig.getInstance().setCluster(false);
        System.clearProperty(BIND_ADDR);
        System.clearProperty(INITIAL_HOSTS);
    }

    @Test
    @Order(1)
    void bothViewsListBothNodesByStartTime() throws Exception {
        // Expected order is this node first, then the child, since this node started first.
        List<String> ids = Arrays.asList(MachineMarker.currentID(), secondId);
        assertEquals(ids, ClusterBridge.getView().listNodesIds());
        toSecond.println("view");
        assertEquals("VIEW " + String.join(",", ids), await("VIEW "));
        // awaitEvent polls because listeners may record the event on another thread after the view
        // is readable.
        awaitEvent("VIEW_CHANGED " + ids);
        // Passes only if the child's ClusterNode prints as its id and the connect event was
        // recorded first.
        assertEquals("NODE_CONNECTED " + secondId, EVENTS.get(0));
    }

    @Test
    @Order(2)
    void proxyRunsOnBothNodesAndGivesTheLocalResult() throws Exception {
        // Builds the proxy in this JVM: the call returns this node's own result, while the child
        // also runs it and prints CALLED hello, which await finds.
        ClusterTestNode.Echo echo = new RPCProxyBuilder<ClusterTestNode.Echo>(new ClusterTestNode.EchoService(), ClusterInvokerManager.getInstance()).build();
        assertEquals(MachineMarker.currentID() + ":hello", echo.echo("hello"));
        await("CALLED hello");
    }

    @Test
    @Order(3)
    void invokerFromManagerRunsOnTheOtherNode() throws Exception {
        // invoke returns one Result per node, keyed by ClusterNode; the child's entry is found by
        // looking its id up in the view.
        Map<ClusterNode, Result> results = ClusterInvokerManager.getInstance().create(new ClusterTestNode.Greeter())
                .invoke(Invocation.create(ClusterTestNode.Greeter.class, ClusterTestNode.Greeter.class.getMethod("greet", String.class), "you"));
        Result remote = results.get(ClusterBridge.getView().getNodeById(secondId));
        assertEquals(secondId + ":you", remote.getResult());
    }

    @Test
    @Order(4)
    void targetedTicketCallsGoToThatNodeOnly() {
        // The same ticket that start registered: after target(secondId) the call runs only on the
        // child.
        ClusterTestNode.WhereTicket where = ClusterTestNode.WhereTicket.INSTANCE;
        where.getTicket().target(secondId);
        // Answers with the child's id, since the ticket is targeted there.
        assertEquals(secondId, where.getProxy().where());
        where.getTicket().broadcast();
        // Back on broadcast the proxy returns this node's id, so later tests use the ticket
        // untargeted.
        assertEquals(MachineMarker.currentID(), where.getProxy().where());
    }

    @Test
    @Order(5)
    void healthOfTheOtherNode() {
        // Targeted at the child, the call returns only its detectors: the single one main
        // registered, named second. Broadcast is restored before the asserts, so a failed assert
        // leaves the shared ticket untargeted.
        ClusterHealth.INSTANCE.getTicket().target(secondId);
        FineHealthDetails[] details = ClusterHealth.INSTANCE.getProxy().getNodeHealth();
        ClusterHealth.INSTANCE.getTicket().broadcast();
        assertEquals(1, details.length);
        assertEquals("second", details[0].getName());
    }

    @Test
    @Order(6)
    void scheduledJobIsSkippedWhileTheOtherNodeHoldsItsLock() throws Exception {
        Properties properties = new Properties();
        // One worker thread, so the two triggered runs happen one after the other.
        properties.setProperty("org.quartz.threadPool.threadCount", "1");
        Scheduler scheduler = new StdSchedulerFactory(properties).getScheduler();
        // Released once per finished run, whether or not the job body was run, so the test can
        // wait for each trigger.
        Semaphore executed = new Semaphore(0);
        scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
            @Override
            public String getName() {
                return "executed";
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
                executed.release();
            }
        });
        // storeDurably lets the job exist without a trigger, so triggerJob can fire it on demand.
        scheduler.addJob(org.quartz.JobBuilder.newJob(ReportJob.class).withIdentity("report").storeDurably().build(), false);
        scheduler.start();
        try {
            // The child holds the cluster lock named after the job key, so the first run skips
            // ReportJob.run and RUNS stays 0; after unlock the second run calls it once.
            toSecond.println("lock report");
            await("LOCKED");
            scheduler.triggerJob(new JobKey("report"));
            assertTrue(executed.tryAcquire(WAIT, TimeUnit.SECONDS));
            assertEquals(0, ReportJob.RUNS.get());
            toSecond.println("unlock report");
            await("UNLOCKED");
            scheduler.triggerJob(new JobKey("report"));
            assertTrue(executed.tryAcquire(WAIT, TimeUnit.SECONDS));
            assertEquals(1, ReportJob.RUNS.get());
        } finally {
            // shutdown(true) waits for running jobs, and the finally stops the scheduler even when
            // an assert fails.
            scheduler.shutdown(true);
        }
    }

    @Test
    @Order(7)
    void secondNodeLeaves() throws Exception {
        // The child stops its activator and exits; this node must then see NODE_LEFT and a
        // VIEW_CHANGED that lists only itself.
        toSecond.println("exit");
        assertTrue(second.waitFor(WAIT, TimeUnit.SECONDS));
        awaitEvent("NODE_LEFT " + secondId);
        awaitEvent("VIEW_CHANGED [" + MachineMarker.currentID() + "]");
        assertEquals(Arrays.asList(MachineMarker.currentID()), ClusterBridge.getView().listNodesIds());
    }

    public static class ReportJob extends FineScheduleJob {
        /**
         * Static, because Quartz makes a new job instance for each run.
         */
        static final AtomicInteger RUNS = new AtomicInteger();

        @Override
        public void run(JobExecutionContext context, ClusterNode via) {
            assertNotNull(via);
            RUNS.incrementAndGet();
        }
    }

    /**
     * The first of RANGE + 1 ports in a row that are free on every address.
     */
    private static int freePorts() throws Exception {
        // Retries with another system-chosen port until the whole window is free. With RANGE 2 and
        // a first port of 50000, it also binds 50001 and 50002. A null address binds every local
        // address, and try-with-resources frees all three ports before the nodes bind them.
        while (true) {
            try (ServerSocket first = new ServerSocket(0, 1, null);
                 ServerSocket second = new ServerSocket(first.getLocalPort() + 1, 1, null);
                 ServerSocket third = new ServerSocket(first.getLocalPort() + RANGE, 1, null)) {
                return first.getLocalPort();
            } catch (Exception taken) {
                // try other ports
            }
        }
    }

    private static String await(String prefix) throws InterruptedException {
        // Starts from an empty line, which no prefix used here matches, then polls. A poll that
        // waits WAIT seconds without a line returns null, which ends the loop, so each skipped
        // line is lost.
        for (String line = ""; line != null; line = OUTPUT.poll(WAIT, TimeUnit.SECONDS)) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("The second node did not answer " + prefix);
    }

    private static void awaitEvent(String event) throws InterruptedException {
        // Checks every 20 ms for up to WAIT seconds and fails with all recorded events in the
        // message.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(WAIT);
        while (!EVENTS.contains(event)) {
            assertTrue(System.currentTimeMillis() < end, "No event " + event + " in " + EVENTS);
            Thread.sleep(20);
        }
    }
}
