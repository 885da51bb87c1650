package com.fr.collections.cluster.pubsub;

import com.fr.collections.cluster.pubsub.adapter.FinePubSubProxy;
import com.fr.collections.cluster.pubsub.subscriber.FineSubscriber;
import redis.clients.jedis.JedisPubSub;

/**
 * A Jedis subscription that hands its callbacks to a subscriber. It is its own pub/sub client:
 * subscribe and unsubscribe act on the connection it listens on.
 */
public class FinePubSub extends JedisPubSub implements FinePubSubProxy {

    private FineSubscriber subscriber;

    @Override
    public void onMessage(String channel, String message) {
        subscriber.onMessage(channel, message);
    }

    @Override
    public void onSubscribe(String channel, int subscribedChannels) {
        subscriber.onSubscribe(channel, subscribedChannels);
    }

    @Override
    public void onUnsubscribe(String channel, int subscribedChannels) {
        subscriber.onUnsubscribe(channel, subscribedChannels);
    }

    @Override
    public void setSubscriber(FineSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Nothing to set: the client is this object.
     */
    @Override
    public void setPubSubClient(Object pubSub) {
    }

    @Override
    public Object getPubSubClient() {
        return this;
    }
}
