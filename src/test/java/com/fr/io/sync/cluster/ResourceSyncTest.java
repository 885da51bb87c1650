/*
 * Tests cluster resource sync between node A, started in this JVM, and calibration node B, run as
 * a child JVM through SyncTestNode. Methods run in @Order order because they share static state.
 * Test 1 runs before any node exists, test 2 starts both nodes, and tests 3 to 5 rely on them.
 * stopNodes shuts both down, turns clustering off and restores the workspace captured at class
 * load.
 */
package com.fr.io.sync.cluster;

import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.general.DateUtils;
import com.fr.io.base.arch.DiffElement;
import com.fr.io.base.events.SyncCacheEvents;
import com.fr.io.config.ResourceModuleConfig;
import com.fr.io.sync.config.ResourceSyncConfig;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.module.Module;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Node A runs in this JVM, the calibration node B in a second one; each has its own work folder.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ResourceSyncTest {

    /**
     * The ID of node B, passed both as the fine.cluster.node property and as a program argument.
     */
    private static final String B = "sync-node-b";
    /**
     * Paths reported by CONSISTENCE_CHECKED events. It is a copy-on-write list, so the listener
     * can add while a test reads it.
     */
    private static final List<String> CHECKED = new CopyOnWriteArrayList<String>();

    /**
     * Static, so every ordered test shares one folder, with a for node A and b for node B.
     */
    @TempDir
    static Path dir;
    private static Workspace before = WorkContext.getCurrent();
    private static Module nodeA;
    private static Process nodeB;
    /**
     * Timestamps taken just before B is launched and just after it reports READY. Test 3 uses them
     * to pick B's startup backup folder.
     */
    private static String started;
    private static String ready;

    @Test
    @Order(1)
    void beforeTheContextCallsDoNothing() throws Exception {
        WorkContext.switchTo(new Workspace(dir.resolve("a").toString(), false));
        DiffElement diff = new DiffElement(DiffElement.UPDATE, "x.txt", bytes("x"));
        Future<Boolean> future = ResourceSyncHelper.sync(diff);
        assertTrue(future instanceof NoneFuture && future.isDone());
        assertFalse(future.get());
        assertFalse(ResourceSyncHelper.reqSupportSync(diff).get());
        ResourceSyncHelper.waitSync(diff, true);
        ResourceSyncHelper.persist(diff, true);
        ResourceSyncHelper.reqBootstrapSync();
        ResourceSyncHelper.reqCheckConsistence(new ConsistenceEntry("x.txt", 1, 0));
        assertFalse(Files.exists(dir.resolve("a/x.txt")));
    }

    @Test
    @Order(2)
    void laterNodeCatchesUpAndOldBackupsGo() throws Exception {
        Path a = dir.resolve("a");
        Path b = dir.resolve("b");
        // B gets a shared file, a nested file and three backups of 40, 50 and 30 bytes, oldest
        // first. After B starts, only the oldest backup is gone.
        put(b, "shared.txt", "from B");
        put(b, "onlyB/deep.txt", "only B");
        put(b, "backup/sync/20200101000000/x", "4".repeat(40));
        put(b, "backup/sync/20210101000000/x", "5".repeat(50));
        put(b, "backup/sync/20220101000000/x", "3".repeat(30));
        put(a, "shared.txt", "old A");
        put(a, "onlyA.txt", "only A");
        // Picks a port whose next port was also free when checked.
        int port = freePort();
        started = DateUtils.getDate2Str("yyyyMMddHHmmss", new Date());
        // Starts B with this JVM's own java command and classpath. Its arguments are B's folder,
        // the port, B's ID and "100", and its stderr is passed through to this process.
        nodeB = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-Dfine.cluster.node=" + B, "-cp",
                System.getProperty("java.class.path"), SyncTestNode.class.getName(), b.toString(), String.valueOf(port), B, "100")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until B prints READY on its stdout.
        assertEquals("READY", new BufferedReader(new InputStreamReader(nodeB.getInputStream())).readLine());
        ready = DateUtils.getDate2Str("yyyyMMddHHmmss", new Date());
        assertFalse(Files.exists(b.resolve("backup/sync/20200101000000")));
        assertTrue(Files.exists(b.resolve("backup/sync/20210101000000")) && Files.exists(b.resolve("backup/sync/20220101000000")));

        // The last argument is 1L << 20 = 1,048,576.
        nodeA = SyncTestNode.start(a.toString(), port, B, 1L << 20);
        // Polls up to 100 times 100 ms while onlyA.txt still exists. Catching up makes A's folder
        // match B's, so A's own-only file is removed and B's files arrive.
        for (int i = 0; i < 100 && Files.exists(a.resolve("onlyA.txt")); i++) {
            Thread.sleep(100);
        }
        assertFalse(Files.exists(a.resolve("onlyA.txt")));
        assertEquals("from B", read(a, "shared.txt"));
        assertEquals("only B", read(a, "onlyB/deep.txt"));
    }

    @Test
    @Order(3)
    void changesOnOneNodeReachTheOther() throws Exception {
        Path b = dir.resolve("b");
        // A write on A appears in B's folder. Overwriting it makes B keep v1 in a backup folder.
        ResourceIOUtils.write("new/file.txt", bytes("v1"));
        assertEquals("v1", read(b, "new/file.txt"));
        ResourceIOUtils.write("new/file.txt", bytes("v2"));
        assertEquals("v2", read(b, "new/file.txt"));
        try (var stamps = Files.list(b.resolve("backup/sync"))) {
            // The first folder name not older than started skips the 2021 and 2022 backups. The
            // check shows the backup is filed under a stamp no later than B's READY time, not the
            // time of the overwrite.
            String stamp = stamps.map(p -> p.getFileName().toString()).filter(s -> s.compareTo(started) >= 0).findFirst().get();
            assertTrue(stamp.matches("\\d{14}") && stamp.compareTo(ready) <= 0, stamp);
            assertEquals("v1", read(b, "backup/sync/" + stamp + "/new/file.txt"));
        }
        ResourceIOUtils.createDirectory("made");
        assertTrue(Files.isDirectory(b.resolve("made")));
        ResourceIOUtils.delete("new/file.txt");
        assertFalse(Files.exists(b.resolve("new/file.txt")));
        // reqSupportSync completes with true once the file is written on both nodes.
        assertTrue(ResourceSyncHelper.reqSupportSync(new DiffElement(DiffElement.UPDATE, "support.txt", bytes("s"))).get());
        assertEquals("s", read(b, "support.txt"));
        assertEquals("s", read(dir.resolve("a"), "support.txt"));
    }

    @Test
    @Order(4)
    void changedCopyFailsTheCheckAndLeavesTheCache() throws Exception {
        Path a = dir.resolve("a");
        // The listener records each path whose consistency check reported a mismatch.
        EventDispatcher.listen(SyncCacheEvents.CONSISTENCE_CHECKED, new Listener<ConsistenceEntry>() {
            @Override
            public void on(Event event, ConsistenceEntry entry) {
                CHECKED.add(entry.getPath());
            }
        });
        // With caching on, reads come from the cache until a check evicts the entry; caching is
        // turned off again at the end.
        ResourceModuleConfig.getInstance().setCacheable(true);
        assertEquals("from B", new String(ResourceIOUtils.readFully("shared.txt"), StandardCharsets.UTF_8));
        // 6 is the byte length of "from B", so this check matches and fires no event.
        ResourceSyncHelper.reqCheckConsistence(new ConsistenceEntry("shared.txt", 6, System.currentTimeMillis()));
        assertTrue(CHECKED.isEmpty());
        // Changing the file on disk alone does not change the cached read at 668.
        put(a, "shared.txt", "changed");
        assertEquals("from B", new String(ResourceIOUtils.readFully("shared.txt"), StandardCharsets.UTF_8));
        // 7 is the byte length of "changed". This check fires the event and evicts the cache
        // entry, so the next read sees the new content.
        ResourceSyncHelper.reqCheckConsistence(new ConsistenceEntry("shared.txt", 7, System.currentTimeMillis()));
        assertEquals(List.of("shared.txt"), CHECKED);
        assertEquals("changed", new String(ResourceIOUtils.readFully("shared.txt"), StandardCharsets.UTF_8));
        ResourceModuleConfig.getInstance().setCacheable(false);
    }

    @Test
    @Order(5)
    void createWithDataIsWrittenAndTheCalibrationNodeAsksNobody() throws Exception {
        Path a = dir.resolve("a");
        ResourceSyncHelper.persist(new DiffElement(DiffElement.CREATE, "zero/data.txt", bytes("data")));
        // A CREATE with an empty array still creates an empty file.
        ResourceSyncHelper.persist(new DiffElement(DiffElement.CREATE, "zero/empty.txt", new byte[0]));
        assertEquals("data", read(a, "zero/data.txt"));
        assertArrayEquals(new byte[0], Files.readAllBytes(a.resolve("zero/empty.txt")));

        CHECKED.clear();
        // While this node is named the calibration node, a check asks no other node and fires no
        // event; B is restored straight afterwards.
        ResourceSyncConfig.getInstance().setCalibrationNode(MachineMarker.currentID());
        ResourceSyncHelper.reqCheckConsistence(new ConsistenceEntry("shared.txt", 99, 0));
        ResourceSyncConfig.getInstance().setCalibrationNode(B);
        assertTrue(CHECKED.isEmpty());
    }

    @AfterAll
    static void stopNodes() throws Exception {
        if (nodeB != null) {
            nodeB.getOutputStream().close();
            nodeB.waitFor();
        }
        if (nodeA != null) {
            nodeA.stop();
        }
        FineClusterConfig.getInstance().setCluster(false);
        WorkContext.switchTo(before);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void put(Path folder, String path, String text) throws Exception {
        Files.createDirectories(folder.resolve(path).getParent());
        Files.write(folder.resolve(path), bytes(text));
    }

    private static String read(Path folder, String path) throws Exception {
        return new String(Files.readAllBytes(folder.resolve(path)), StandardCharsets.UTF_8);
    }

    /**
     * Binds an ephemeral loopback port together with the port after it and returns the first once
     * both bind. Both sockets close on return, and any failure retries with new ports.
     */
    private static int freePort() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        while (true) {
            try (ServerSocket first = new ServerSocket(0, 1, loopback);
                 ServerSocket second = new ServerSocket(first.getLocalPort() + 1, 1, loopback)) {
                return first.getLocalPort();
            } catch (Exception taken) {
                // try other ports
            }
        }
    }
}
