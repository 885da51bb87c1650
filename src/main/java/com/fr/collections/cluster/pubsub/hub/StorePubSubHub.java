/*
 * Subscribes and publishes through pooled store connections. Each subscribe borrows a connection,
 * pairs the subscriber with a new FinePubSub adapter, records the channels, and hands the adapter
 * to the store's subscribe. Each publish borrows a connection for that one publish.
 */
package com.fr.collections.cluster.pubsub.hub;

import com.fr.collections.cluster.pubsub.FinePubSub;
import com.fr.collections.cluster.pubsub.adapter.FinePubSubProxy;
import com.fr.collections.cluster.pubsub.recoder.FineSubscriberRecorder;
import com.fr.collections.cluster.pubsub.subscriber.FineSubscriber;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.store.impl.accessor.FineStorePool;
import com.fr.store.impl.accessor.api.FineStore;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorePubSubHub implements FinePubSubHub {

    private final FineStorePool pool;

    public StorePubSubHub(FineStorePool pool) {
        this.pool = pool;
    }

    @Override
    public void subscribe(FineSubscriber subscriber, String... channel) {
        // Runs on its own single-thread executor, so this method returns before the store
        // subscription is made; the executor ends once the subscription does.
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("StorePubSubHub", true));
        executor.submit(new Callable<Boolean>() {
                     @Override
                     public Boolean call() throws Exception {
                         // The connection is held for the whole subscription and is returned to
                         // the pool only in the finally block.
                         final FineStore resource = pool.getResource();
                         final FinePubSubProxy adapter = new FinePubSub();
                         subscriber.setFinePubSubAdapter(adapter);
                         adapter.setSubscriber(subscriber);
                         // Channels are recorded before the store subscription is attempted, so
                         // they stay recorded even if that attempt fails.
                         FineSubscriberRecorder.register(subscriber, channel);
                         try {
                             // The cast holds because the adapter set just above is a FinePubSub.
                             resource.subscribe((FinePubSub) subscriber.getFinePubSubAdapter(), channel);
                         } catch (Throwable e) {
                             // On failure the connection is disconnected before close returns it,
                             // and the error is only logged.
                             resource.disconnect();
                             FineLoggerFactory.getLogger().error(e, e.getMessage());
                         } finally {
                             resource.close();
                         }
                         return true;
                     }
                 });
        executor.shutdown();
    }

    @Override
    public void publish(String channel, String message) {
        // A fresh connection is taken for each publish and is given back in finally even when
        // publish throws.
        final FineStore resource = pool.getResource();
        try {
            resource.publish(channel, message);
        } finally {
            resource.close();
        }
    }
}
