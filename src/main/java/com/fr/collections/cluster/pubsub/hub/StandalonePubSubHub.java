/*
 * Subscribes and publishes within one process through the in-memory pub/sub server. For each
 * subscribe call it builds a StandalonePubSubProxy and wires it to an anonymous MemoryPubSubClient
 * whose callbacks feed back into the proxy. It then links the proxy and the subscriber in both
 * directions, records the channels, and asks the client to proceed on them. Publishing goes
 * straight to MemoryPubSubServer and involves no proxy.
 */
package com.fr.collections.cluster.pubsub.hub;

import com.fr.collections.cluster.pubsub.adapter.FinePubSubProxy;
import com.fr.collections.cluster.pubsub.adapter.StandalonePubSubProxy;
import com.fr.collections.cluster.pubsub.memory.MemoryPubSubClient;
import com.fr.collections.cluster.pubsub.memory.MemoryPubSubServer;
import com.fr.collections.cluster.pubsub.recoder.FineSubscriberRecorder;
import com.fr.collections.cluster.pubsub.subscriber.FineSubscriber;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandalonePubSubHub implements FinePubSubHub {

    @Override
    public void subscribe(FineSubscriber subscriber, String... channel) {
        // The subscription runs on a new single-thread executor for each call. This method returns
        // before the subscription exists, and the Callable's result is never read. The executor ends
        // once the subscription does.
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("StandalonePubSubHub", true));
        executor.submit(new Callable<Boolean>() {
                     @Override
                     public Boolean call() throws Exception {
                         final FinePubSubProxy pubSubAdapter = new StandalonePubSubProxy();
                         // The anonymous client closes over pubSubAdapter, which is why the
                         // adapter is declared final and created before the client. Messages
                         // arrive at the client, pass to the proxy and from there reach the
                         // subscriber.
                         pubSubAdapter.setPubSubClient(new MemoryPubSubClient() {
                             @Override
                             public void onMessage(String channel, String message) {
                                 pubSubAdapter.onMessage(channel, message);
                                 // The debug check avoids building the log call when debug output
                                 // is off.
                                 if (FineLoggerFactory.getLogger().isDebugEnabled()) {
                                     FineLoggerFactory.getLogger().debug("[StateService] JedisPubSub get message {} from channel {}", message, channel);
                                 }
                             }

                             @Override
                             public void onSubscribe(String channel, int subscribedChannels) {
                                 pubSubAdapter.onSubscribe(channel, subscribedChannels);
                             }

                             @Override
                             public void onUnsubscribe(String channel, int subscribedChannels) {
                                 pubSubAdapter.onUnsubscribe(channel, subscribedChannels);
                             }
                         });
                         pubSubAdapter.setSubscriber(subscriber);
                         // Both links must be in place before proceed runs. The proxy's check
                         // throws if its subscriber is unset, and the client is read back through
                         // the subscriber's adapter.
                         subscriber.setFinePubSubAdapter(pubSubAdapter);
                         // 记录订阅者
                         FineSubscriberRecorder.register(subscriber, channel);
                         try {
                             final MemoryPubSubClient memoryPubSubClient = (MemoryPubSubClient) subscriber.getFinePubSubAdapter().getPubSubClient();
                             memoryPubSubClient.proceed(channel);
                         } catch (Throwable e) {
                             FineLoggerFactory.getLogger().error(e, e.getMessage());
                         }
                         return true;
                     }
                 });
        executor.shutdown();
    }

    @Override
    public void publish(String channel, String message) {
        MemoryPubSubServer.publish(channel, message);
    }
}
