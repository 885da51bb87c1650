/*
 * Contract for a channel listener that receives messages and subscription callbacks, and can
 * change its own subscriptions through the proxy a hub assigns to it.
 */
package com.fr.collections.cluster.pubsub.subscriber;

import com.fr.collections.cluster.pubsub.adapter.FinePubSubProxy;

public interface FineSubscriber {

    void onMessage(String channel, String message);

    void onSubscribe(String channel, int subscribedChannels);

    void onUnsubscribe(String channel, int subscribedChannels);

    void unsubscribe(String... channels);

    void subscribe(String... channels);

    void setFinePubSubAdapter(FinePubSubProxy finePubSubProxy);

    FinePubSubProxy getFinePubSubAdapter();
}
