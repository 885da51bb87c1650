/*
 * Base subscriber that holds the proxy set by a hub and routes subscribe and unsubscribe through
 * it, keeping FineSubscriberRecorder in step. Subclasses supply onMessage, and the subscribe
 * callbacks do nothing by default.
 */
package com.fr.collections.cluster.pubsub.subscriber;

import com.fr.collections.cluster.pubsub.adapter.FinePubSubProxy;
import com.fr.collections.cluster.pubsub.recoder.FineSubscriberRecorder;

public abstract class BaseFineSubscriber implements FineSubscriber{

    private FinePubSubProxy finePubSubProxy;

    @Override
    public void onSubscribe(String channel, int subscribedChannels) {

    }

    @Override
    public void onUnsubscribe(String channel, int subscribedChannels) {

    }

    @Override
    public void unsubscribe(String... channels) {
        // The proxy call runs first, and the record is updated only if that call returns without
        // throwing.
        check();
        this.finePubSubProxy.unsubscribe(channels);
        FineSubscriberRecorder.unRegister(this, channels);
    }

    @Override
    public void subscribe(String... channels) {
        check();
        this.finePubSubProxy.subscribe(channels);
        FineSubscriberRecorder.register(this, channels);
    }

    @Override
    public void setFinePubSubAdapter(FinePubSubProxy finePubSubProxy) {
        this.finePubSubProxy = finePubSubProxy;
    }

    @Override
    public FinePubSubProxy getFinePubSubAdapter() {
        return this.finePubSubProxy;
    }

    /**
     * Throws IllegalStateException until a hub has set the proxy.
     */
    private void check(){
        if(finePubSubProxy == null){
            throw new IllegalStateException("");
        }
    }
}
