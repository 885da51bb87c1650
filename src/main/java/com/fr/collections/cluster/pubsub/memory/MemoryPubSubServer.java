/*
 * Keeps one static map from each channel to its set of clients. MemoryPubSubClient adds and
 * removes itself through the package-private subscribe and unsubscribe methods.
 */
package com.fr.collections.cluster.pubsub.memory;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * In-process channels. A publish reaches every client subscribed to the channel, on the
 * publishing thread.
 */
public class MemoryPubSubServer {

    private static final Map<String, Set<MemoryPubSubClient>> CHANNELS = new ConcurrentHashMap<>();

    private MemoryPubSubServer() {
    }

    public static void publish(String channel, String message) {
        // A channel that nobody is subscribed to delivers nothing. The copy-on-write set lets a
        // client unsubscribe while a message is being delivered, without breaking this loop.
        for (MemoryPubSubClient client : CHANNELS.getOrDefault(channel, Set.of())) {
            client.onMessage(channel, message);
        }
    }

    static void subscribe(String channel, MemoryPubSubClient client) {
        CHANNELS.computeIfAbsent(channel, c -> new CopyOnWriteArraySet<>()).add(client);
    }

    static void unsubscribe(String channel, MemoryPubSubClient client) {
        CHANNELS.computeIfPresent(channel, (c, clients) -> {
            clients.remove(client);
            // Returning null drops the channel's entry once its last client leaves, so the map
            // keeps no empty sets.
            return clients.isEmpty() ? null : clients;
        });
    }
}
