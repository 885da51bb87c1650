/*
 * Runs one scenario, subscribe, publish, unsubscribe and publish again, against two FinePubSubHub
 * implementations: the in-process StandalonePubSubHub and StorePubSubHub over a Redis pool.
 * Recorder turns each callback into a line in a blocking queue, so the test waits up to 5 seconds
 * for each event in turn.
 */
package com.fr.collections.cluster.pubsub;

import com.fr.collections.cluster.pubsub.hub.FinePubSubHub;
import com.fr.collections.cluster.pubsub.hub.StandalonePubSubHub;
import com.fr.collections.cluster.pubsub.hub.StorePubSubHub;
import com.fr.collections.cluster.pubsub.subscriber.BaseFineSubscriber;
import com.fr.store.impl.accessor.FineStorePool;
import com.fr.store.impl.redis.RedisConfig;
import org.junit.jupiter.api.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class PubSubHubTest {

    @Test
    void standaloneHubDelivers() throws Exception {
        deliversUntilUnsubscribed(new StandalonePubSubHub());
    }

    @Test
    void storeHubDelivers() throws Exception {
        RedisConfig config = RedisConfig.getInstance();
        FineStorePool pool = new FineStorePool(config.getHost(), config.getPort(), "", 0);
        try {
            deliversUntilUnsubscribed(new StorePubSubHub(pool));
        } finally {
            pool.close();
        }
    }

    private static void deliversUntilUnsubscribed(FinePubSubHub hub) throws InterruptedException {
        // A fresh channel name keeps a run on a shared Redis from receiving messages meant for
        // another run.
        String channel = "test-channel-" + System.nanoTime();
        Recorder subscriber = new Recorder();
        hub.subscribe(subscriber, channel);
        assertEquals("subscribe " + channel, subscriber.events.poll(5, TimeUnit.SECONDS));

        hub.publish(channel, "hello");
        assertEquals(channel + " hello", subscriber.events.poll(5, TimeUnit.SECONDS));

        // Unsubscribing goes through the subscriber, not the hub; afterwards the second publish
        // must deliver nothing within 300 ms.
        subscriber.unsubscribe(channel);
        assertEquals("unsubscribe " + channel, subscriber.events.poll(5, TimeUnit.SECONDS));
        hub.publish(channel, "again");
        assertNull(subscriber.events.poll(300, TimeUnit.MILLISECONDS));
    }

    private static class Recorder extends BaseFineSubscriber {

        /**
         * Callbacks may arrive on a hub thread, so events pass through a thread-safe blocking
         * queue.
         */
        private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(String channel, String message) {
            events.add(channel + " " + message);
        }

        @Override
        public void onSubscribe(String channel, int subscribedChannels) {
            events.add("subscribe " + channel);
        }

        @Override
        public void onUnsubscribe(String channel, int subscribedChannels) {
            events.add("unsubscribe " + channel);
        }
    }
}
