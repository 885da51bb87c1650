/*
 * Publishes messages on named channels and subscribes a subscriber to one or more channels.
 */
package com.fr.collections.cluster.pubsub.hub;

import com.fr.collections.cluster.pubsub.subscriber.FineSubscriber;

public interface FinePubSubHub {

    void subscribe(FineSubscriber subscriber, String... channel);

    void publish(String channel, String message);
}
