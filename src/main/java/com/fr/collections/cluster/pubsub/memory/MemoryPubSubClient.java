package com.fr.collections.cluster.pubsub.memory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A client of {@link MemoryPubSubServer}; its callbacks work as those of a Jedis subscription.
 */
public abstract class MemoryPubSubClient {

    private final Set<String> channels = new CopyOnWriteArraySet<>();

    public abstract void onMessage(String channel, String message);

    public abstract void onSubscribe(String channel, int subscribedChannels);

    public abstract void onUnsubscribe(String channel, int subscribedChannels);

    /**
     * Starts the subscription. Unlike Jedis it does not block: messages arrive on the publishing
     * thread.
     */
    public void proceed(String... channels) {
        subscribe(channels);
    }

    public void subscribe(String... channels) {
        for (String channel : channels) {
            MemoryPubSubServer.subscribe(channel, this);
            this.channels.add(channel);
            onSubscribe(channel, this.channels.size());
        }
    }

    /**
     * No channel given leaves every channel.
     */
    public void unsubscribe(String... channels) {
        for (String channel : channels.length == 0 ? this.channels.toArray(new String[0]) : channels) {
            MemoryPubSubServer.unsubscribe(channel, this);
            this.channels.remove(channel);
            onUnsubscribe(channel, this.channels.size());
        }
    }
}
