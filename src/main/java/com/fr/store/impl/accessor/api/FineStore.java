package com.fr.store.impl.accessor.api;

import com.fr.collections.cluster.pubsub.FinePubSub;
import com.fr.third.redis.clients.jedis.Protocol;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import java.nio.charset.StandardCharsets;

/**
 * A handle on the Redis server. Each command borrows a pooled connection for its run; a
 * subscription keeps one until it ends, and disconnect and close act on that one.
 */
public class FineStore {

    private final JedisPool pool;

    private Jedis subscription;

    public FineStore(JedisPool pool) {
        this.pool = pool;
    }

    /**
     * Sends the command under the name {@link Protocol} maps it to and gives the raw reply.
     */
    public Object execute(String command, byte[]... args) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.sendCommand(Protocol.command(command), args);
        }
    }

    public void publish(String channel, String message) {
        execute("PUBLISH", channel.getBytes(StandardCharsets.UTF_8), message.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Blocks until every channel is unsubscribed.
     */
    public void subscribe(FinePubSub pubSub, String... channels) {
        subscription = pool.getResource();
        subscription.subscribe(pubSub, channels);
    }

    public void disconnect() {
        if (subscription != null) {
            subscription.disconnect();
        }
    }

    public void close() {
        if (subscription != null) {
            subscription.close();
            subscription = null;
        }
    }
}
