/*
 * Bridges one in-memory pub/sub client and one subscriber. Subscription callbacks from the client
 * are forwarded to the subscriber, and subscribe or unsubscribe requests are passed to the client.
 * Both must be set, through setPubSubClient and setSubscriber, before any other method is called.
 */
package com.fr.collections.cluster.pubsub.adapter;

import com.fr.collections.cluster.pubsub.memory.MemoryPubSubClient;
import com.fr.collections.cluster.pubsub.subscriber.FineSubscriber;

public class StandalonePubSubProxy implements FinePubSubProxy {

    private MemoryPubSubClient memoryPubSubClient;
    private FineSubscriber subscriber;

    @Override
    public void onMessage(String channel, String message) {
        check();
        subscriber.onMessage(channel, message);
    }

    @Override
    public void onSubscribe(String channel, int subscribedChannels) {
        check();
        subscriber.onSubscribe(channel, subscribedChannels);
    }

    @Override
    public void onUnsubscribe(String channel, int subscribedChannels) {
        check();
        subscriber.onUnsubscribe(channel, subscribedChannels);
    }

    @Override
    public void unsubscribe(String... channels) {
        check();
        memoryPubSubClient.unsubscribe(channels);
    }

    @Override
    public void subscribe(String... channels) {
        check();
        memoryPubSubClient.subscribe(channels);
    }

    @Override
    public void setSubscriber(FineSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void setPubSubClient(Object pubSub) {
        // The cast fails with ClassCastException for anything other than a MemoryPubSubClient,
        // while null is accepted and leaves the proxy unusable.
        this.memoryPubSubClient = (MemoryPubSubClient) pubSub;
    }

    @Override
    public Object getPubSubClient() {
        return this.memoryPubSubClient;
    }

    /**
     * Every forwarding method calls this guard first, and it throws IllegalStateException if
     * either side is still unset.
     */
    private void check() {
        if (this.memoryPubSubClient == null || this.subscriber == null) {
            throw new IllegalStateException("");
        }
    }
}
