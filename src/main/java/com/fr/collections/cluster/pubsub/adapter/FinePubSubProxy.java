package com.fr.collections.cluster.pubsub.adapter;

import com.fr.collections.cluster.pubsub.subscriber.FineSubscriber;

/**
 * Sits between a subscriber and the pub/sub client of a hub: callbacks go to the subscriber,
 * subscribe and unsubscribe go to the client.
 */
public interface FinePubSubProxy {

    void onMessage(String channel, String message);

    void onSubscribe(String channel, int subscribedChannels);

    void onUnsubscribe(String channel, int subscribedChannels);

    void unsubscribe(String... channels);

    void subscribe(String... channels);

    void setSubscriber(FineSubscriber subscriber);

    void setPubSubClient(Object pubSub);

    Object getPubSubClient();
}
