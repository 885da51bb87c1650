/*
 * Keeps a process-wide map from each subscriber to the channels it is subscribed to. The hubs and
 * BaseFineSubscriber fill it, and it is read through getAll.
 */
package com.fr.collections.cluster.pubsub.recoder;

import com.fr.collections.cluster.pubsub.subscriber.FineSubscriber;
import com.fr.stable.collections.CollectionUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class FineSubscriberRecorder {

    private static final Map<FineSubscriber, Set<String>> fineSubscribers = new ConcurrentHashMap<>();

    public static void register(FineSubscriber subscriber, String... channel) {
        // The set is created once per call, so computeIfAbsent reuses it for every channel. A
        // subscriber that is already in the map keeps its own set and gains the new channels.
        final Set<String> set = new CopyOnWriteArraySet<>();
        for (String s : channel) {
            fineSubscribers.computeIfAbsent(subscriber, s1 -> set).add(s);
        }
    }

    public static void unRegister(FineSubscriber subscriber, String... channel) {
        if (subscriber == null) {
            return;
        }
        // Passing no channels means all of them: the set is emptied, but the subscriber stays in
        // the map with an empty set.
        if (channel.length == 0) {
            Set<String> ss = fineSubscribers.get(subscriber);
            if (!CollectionUtils.isEmpty(ss)) {
                ss.clear();
            }
        } else {
            Set<String> ss = fineSubscribers.get(subscriber);
            if (!CollectionUtils.isEmpty(ss)) {
                for (String s : channel) {
                    ss.remove(s);
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<FineSubscriber, Set<String>>  getAll(){
        return fineSubscribers;
    }
}
