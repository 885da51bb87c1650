/*
 * Drives the state service module through its configuration. It covers starting standalone and
 * switching to redis, dropping leftovers of cleanable services on a redis start, components of new
 * types brought in by plugins, and command renames on a redis server started for the test. Each
 * test begins with type standalone and a freshly parsed state.xml module, which is stopped
 * afterwards. Every configuration change goes through update, which runs it inside
 * Configurations.update with its class as the only target. The redis tests need a redis reachable
 * at the configured host and port, and the last test also needs a redis-server executable.
 */
package com.fr.store;

import com.fr.cluster.core.FineHealthDetails;
import com.fr.collections.cluster.client.StoreCollectionsClient;
import com.fr.config.Configuration;
import com.fr.health.factory.FineModuleHealthFactory;
import com.fr.module.Module;
import com.fr.module.ModuleContext;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.injectable.PluginModule;
import com.fr.store.detector.utils.DetectorUtils;
import com.fr.store.fun.StateServiceComponentService;
import com.fr.store.impl.MemoryStore;
import com.fr.store.impl.StandardStateServiceComponent;
import com.fr.store.impl.accessor.FineStorePool;
import com.fr.store.impl.accessor.api.FineStore;
import com.fr.store.impl.redis.RedisCommandConfig;
import com.fr.store.impl.redis.RedisConfig;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import redis.clients.jedis.exceptions.JedisDataException;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StateServiceTest {

    /**
     * Rebuilt before each test, so a module stopped or restarted inside a test does not carry
     * over.
     */
    private Module module;

    @BeforeEach
    void standalone() {
        update(() -> StateServerConfig.getInstance().setType("standalone"), StateServerConfig.class);
        module = ModuleContext.parseRoot("/modules/state.xml");
    }

    @AfterEach
    void stop() {
        module.stop();
    }

    /**
     * Wraps the change in a Worker whose targets hold just the given class, so one update fires
     * one validate event for that class.
     */
    private static void update(Runnable change, Class<? extends Configuration> target) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                change.run();
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{target};
            }
        });
    }

    @Test
    void startStandaloneThenSwitchToRedis() {
        // Nothing has started yet, so asking for a service is expected to fail.
        assertThrows(IllegalArgumentException.class, () -> StateHubManager.applyForService("a"));
        module.start();
        StateHubService a = StateHubManager.applyForService("a");
        // Asking again by the same name returns the same instance, for plain and cleanable
        // services alike.
        assertSame(a, StateHubManager.applyForService("a"));
        assertSame(StateHubManager.applyForCleanableService("b"), StateHubManager.applyForCleanableService("b"));
        String prefix = RedisConfig.getInstance().getTableNamePrefix();
        // The generated prefix is __fine_state_key_ plus ten lowercase hex digits plus __.
        assertTrue(prefix.matches("__fine_state_key_[0-9a-f]{10}__"), prefix);

        update(() -> StateServerConfig.getInstance().setType("redis"), StateServerConfig.class);
        assertEquals("redis", StateServiceComponentService.getInstance().getRunningType());
        // Switching the store type swaps what the service uses behind the scenes, while callers
        // keep the same object.
        assertSame(a, StateHubManager.applyForService("a"), "reset keeps the wrapper handed out");
        assertTrue(DetectorUtils.getInstance().detect("redis"));
        assertTrue(Arrays.stream(FineModuleHealthFactory.getRecorder().getHealthDetails())
                         .anyMatch(d -> "StateService".equals(d.getName()) && d.isHealthy() && "redis".equals(d.getMessage())));

        // An unknown type leaves redis running. Switching back to standalone then makes the redis
        // detector report false.
        update(() -> StateServerConfig.getInstance().setType("nothing"), StateServerConfig.class);
        assertEquals("redis", StateServiceComponentService.getInstance().getRunningType(), "an unknown type changes nothing");
        update(() -> StateServerConfig.getInstance().setType("standalone"), StateServerConfig.class);
        assertFalse(DetectorUtils.getInstance().detect("redis"), "the replaced redis store is cleaned");

        // A restart reuses the stored prefix and keeps handing out the same service object.
        module.stop();
        module.start();
        assertEquals(prefix, RedisConfig.getInstance().getTableNamePrefix(), "the prefix is kept");
        assertSame(a, StateHubManager.applyForService("a"));
    }

    @Test
    void redisStartDropsLeftoversOfCleanableServices() {
        update(() -> StateServerConfig.getInstance().setType("redis"), StateServerConfig.class);
        module.start();
        StateHubManager.applyForCleanableService("left");
        StateHubManager.applyForCleanableService("kept");
        StateHubManager.applyForService("kept");
        String prefix = RedisConfig.getInstance().getTableNamePrefix();
        // A separate pool on the same host and port writes keys under the prefix directly,
        // bypassing the services, to mimic state left over from before a restart.
        FineStorePool pool = new FineStorePool(RedisConfig.getInstance().getHost(), RedisConfig.getInstance().getPort(), "", 0);
        try {
            FineStore store = pool.getResource();
            // "left" was only asked for as cleanable, while "kept" was also asked for as a plain
            // service. After the restart, only the left key is gone.
            store.execute("SET", bytes(prefix + "left:k"), bytes("v"));
            store.execute("SET", bytes(prefix + "kept:k"), bytes("v"));

            module.stop();
            module.start();
            assertNull(store.execute("GET", bytes(prefix + "left:k")));
            assertArrayEquals(bytes("v"), (byte[]) store.execute("GET", bytes(prefix + "kept:k")),
                    "a service asked for again as not cleanable keeps its state");
            // The kept key is deleted by hand, since nothing else removes it and it would persist
            // in the shared redis.
            store.execute("DEL", bytes(prefix + "kept:k"));
        } finally {
            pool.close();
        }
    }

    @Test
    void pluginBringsComponentOfNewType() {
        update(() -> StateServerConfig.getInstance().setType("custom"), StateServerConfig.class);
        module.start();
        // No component of type custom exists yet, so there is no running type.
        assertNull(StateServiceComponentService.getInstance().getRunningType(), "no component of the type yet");

        // A plugin of a different type must not switch share mode on.
        PluginContext other = plugin("other");
        other.start();
        assertFalse(StateServerConfig.getInstance().isShareMode(), "a plugin of another type leaves share mode");
        other.stop();

        PluginContext custom = plugin("custom");
        // A plugin with the configured type supplies the component, which turns share mode on.
        // Stopping it falls back to standalone, and choosing custom again then has no effect
        // because no component of that type is left.
        custom.start();
        assertEquals("custom", StateServiceComponentService.getInstance().getRunningType());
        assertTrue(StateServerConfig.getInstance().isShareMode());
        StateHubManager.applyForService("a");

        custom.stop();
        assertFalse(StateServerConfig.getInstance().isShareMode());
        assertEquals("standalone", StateServiceComponentService.getInstance().getRunningType());
        update(() -> StateServerConfig.getInstance().setType("custom"), StateServerConfig.class);
        assertEquals("standalone", StateServiceComponentService.getInstance().getRunningType(), "the type left with its plugin");
    }

    /**
     * Builds a plugin holding one in-memory StandardStateServiceComponent of the given type,
     * registered under ExtraCore as StateServiceComponent.
     */
    private static PluginContext plugin(String type) {
        return new PluginContext().add(PluginModule.ExtraCore, "StateServiceComponent",
                new StandardStateServiceComponent(type, MemoryStore::new));
    }

    @Test
    void renamedCommandsThroughMapping() throws Exception {
        int port;
        // Binding to port 0 makes the OS pick a free port. The socket is closed right away so
        // redis-server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The server runs without persistence and with LINDEX and LPOP renamed. Until the mapping
        // is configured, peek fails with JedisDataException from the server.
        Process server = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
                "--save", "", "--appendonly", "no", "--rename-command", "LINDEX", "FINE_LINDEX",
                "--rename-command", "LPOP", "FINE_LPOP").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Saved so the finally block can point the configuration back at the usual redis.
        int defaultPort = RedisConfig.getInstance().getPort();
        update(() -> RedisConfig.getInstance().setPort(port), RedisConfig.class);
        module.start();
        FineStorePool pool = new FineStorePool(RedisConfig.getInstance().getHost(), RedisConfig.getInstance().getPort(), "", 0);
        try {
            waitForServer(pool);
            BlockingQueue<String> queue = new StoreCollectionsClient(pool).getBoundedBlockingQueue("renamed", 2);
            assertTrue(queue.offer("a"));
            assertThrows(JedisDataException.class, queue::peek);

            // Once the mapping names the renamed commands, peek works, and poll works too even
            // though it goes through scripts.
            update(() -> RedisCommandConfig.getInstance().setMapping(Map.of("LINDEX", "FINE_LINDEX", "LPOP", "FINE_LPOP")),
                    RedisCommandConfig.class);
            assertEquals("a", queue.peek());
            assertEquals("a", queue.poll(), "scripts use the renamed commands too");
        } finally {
            // Restores the empty mapping and the default port before stopping the server, so later
            // tests talk to the usual redis with plain command names.
            update(() -> RedisCommandConfig.getInstance().setMapping(Map.of()), RedisCommandConfig.class);
            update(() -> RedisConfig.getInstance().setPort(defaultPort), RedisConfig.class);
            pool.close();
            server.destroy();
            server.waitFor();
        }
    }

    /**
     * Pings until the freshly started server answers. Attempts run for i from 0 to 50, 51 in all
     * and 100 ms apart, so about five seconds pass before the last failure is rethrown.
     */
    private static void waitForServer(FineStorePool pool) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                pool.getResource().execute("PING");
                return;
            } catch (RuntimeException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Encodes keys and values as UTF-8 for the raw byte commands.
     */
    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
