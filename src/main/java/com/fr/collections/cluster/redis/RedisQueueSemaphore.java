package com.fr.collections.cluster.redis;

import com.fr.collections.cluster.client.StoreCollectionsClient;
import com.fr.collections.cluster.pubsub.FinePubSub;
import com.fr.collections.cluster.pubsub.subscriber.BaseFineSubscriber;
import com.fr.collections.config.redis.RedisScriptBeanReader;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.store.impl.accessor.FineStorePool;
import com.fr.store.impl.accessor.api.FineStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The room left in a bounded queue, under its own key. Acquiring puts values in when there is room,
 * releasing takes the head and gives its room back, each in one script. A waiting call tries again
 * on each message of the queue's channel, where every change is published.
 */
public class RedisQueueSemaphore {

    private static final String SCRIPT_KEY = "redis_queue";

    private static final String QUEUE_PREFIX = "bounded_blocking_queue";

    private static final String CHANNEL_SUFFIX = "__channel";

    private static final ExecutorService LISTENERS = Executors.newCachedThreadPool(
            new NamedThreadFactory("RedisQueueSemaphore", true));

    private final String name;

    private final FineStorePool pool;

    private String queueName;

    private List<byte[]> values = Collections.emptyList();

    public RedisQueueSemaphore(String name, StoreCollectionsClient collectionsClient, FineStorePool pool) {
        this.name = name;
        this.pool = pool;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public void setValue(Object value) {
        this.values = Collections.singletonList(RedisQueue.encodeValue(value));
    }

    public void setValues(Collection<?> values) {
        this.values = new ArrayList<>(values.size());
        for (Object value : values) {
            this.values.add(RedisQueue.encodeValue(value));
        }
    }

    public void acquire() throws InterruptedException {
        tryAcquire(-1, TimeUnit.MILLISECONDS);
    }

    /**
     * Puts all values in, or none. A negative time waits without end.
     */
    public boolean tryAcquire(long time, TimeUnit unit) throws InterruptedException {
        return await(this::acquireOnce, time, unit) != null;
    }

    /**
     * The head's raw bytes, or null when none came in time. A negative time waits without end.
     */
    public Object tryRelease(long time, TimeUnit unit) throws InterruptedException {
        return await(this::releaseOnce, time, unit);
    }

    private Object acquireOnce() {
        return RedisQueue.BOOLEAN_CONVERTOR.convert(eval("redisQueueSemaphoreAcquire", values)) ? Boolean.TRUE : null;
    }

    private Object releaseOnce() {
        return eval("redisQueueSemaphoreRelease", Collections.emptyList());
    }

    /**
     * Keys: this semaphore, the queue; arguments: the channel, then the values.
     */
    private Object eval(String scriptId, List<byte[]> values) {
        List<byte[]> params = new ArrayList<>(values.size() + 5);
        Collections.addAll(params, RedisQueue.encodeString(RedisScriptBeanReader.getScript(SCRIPT_KEY, scriptId)),
                RedisQueue.encodeIntParameter(2), RedisQueue.encodeString(name), RedisQueue.encodeString(queueName),
                RedisQueue.encodeString(getChannelName()));
        params.addAll(values);
        return pool.getResource().execute("EVAL", params.toArray(new byte[0][]));
    }

    /**
     * Tries until a result or the time is up. It subscribes before trying again, so that no change
     * goes unseen.
     */
    private Object await(Supplier<Object> attempt, long time, TimeUnit unit) throws InterruptedException {
        Object result = attempt.get();
        if (result != null || time == 0) {
            return result;
        }
        long deadline = System.nanoTime() + unit.toNanos(time);
        Wakeup wakeup = new Wakeup();
        FineStore store = pool.getResource();
        LISTENERS.execute(() -> wakeup.listen(store, getChannelName()));
        try {
            while (result == null) {
                long left = time < 0 ? Long.MAX_VALUE : deadline - System.nanoTime();
                if (left <= 0 || !wakeup.signal.tryAcquire(left, TimeUnit.NANOSECONDS)) {
                    return null;
                }
                wakeup.signal.drainPermits();
                result = attempt.get();
                if (result == null && wakeup.ended) {
                    throw new IllegalStateException("[StateService] lost the subscription to " + getChannelName());
                }
            }
            return result;
        } finally {
            wakeup.cancel();
        }
    }

    private String getChannelName() {
        return RedisQueue.prefixName(RedisQueue.prefixName(QUEUE_PREFIX, name), CHANNEL_SUFFIX);
    }

    /**
     * Gives a permit when the subscription is made, on every message and when it ends.
     */
    private static final class Wakeup extends BaseFineSubscriber {

        private final Semaphore signal = new Semaphore(0);

        private final FinePubSub pubSub = new FinePubSub();

        private boolean subscribed;

        private boolean cancelled;

        private volatile boolean ended;

        Wakeup() {
            pubSub.setSubscriber(this);
            setFinePubSubAdapter(pubSub);
        }

        void listen(FineStore store, String channel) {
            try {
                store.subscribe(pubSub, channel);
            } catch (Throwable e) {
                store.disconnect();
                FineLoggerFactory.getLogger().error(e, e.getMessage());
            } finally {
                // cancel() may still be flushing its unsubscribe on this connection: hand it back after that
                synchronized (this) {
                    store.close();
                    ended = true;
                }
                signal.release();
            }
        }

        @Override
        public void onMessage(String channel, String message) {
            signal.release();
        }

        @Override
        public void onSubscribe(String channel, int subscribedChannels) {
            synchronized (this) {
                subscribed = true;
                if (cancelled) {
                    unsubscribe();
                }
            }
            signal.release();
        }

        synchronized void cancel() {
            cancelled = true;
            if (subscribed && !ended) {
                unsubscribe();
            }
        }
    }
}
