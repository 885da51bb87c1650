/*
 * Bounded blocking queue kept in the store, with the values in a list under the save name and the
 * free capacity in a semaphore key. Inserting acquires a permit through RedisQueueSemaphore, and
 * removing releases one. Every bulk change runs a script by id that is given the list key, the
 * semaphore key and a channel name, so the list and the count change together. The constructor
 * sets the capacity through a script, and reads such as peek go straight to the list.
 */
package com.fr.collections.cluster.redis;

import com.fr.collections.api.FineBoundedBlockingQueue;
import com.fr.collections.cluster.client.StoreCollectionsClient;
import com.fr.log.FineLoggerFactory;
import com.fr.store.impl.accessor.FineStorePool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @param <V> Type of the values
 */
public class RedisBoundedBlockingQueue<V> extends RedisQueue<V> implements FineBoundedBlockingQueue<V> {

    /**
     * Group under which every script id of this class is looked up.
     */
    private static final String SCRIPT_KEY = "redis_queue";

    // 保存队列值（不包括阻塞中的值）
    private static final String BBQ_PREFIX = "bounded_blocking_queue";

    // 有界/无界阻塞队列产生的信号量
    private static final String BBQ_SEMAPHORE_PREFIX = "redis_bqs";

    private static final String CHANNEL_SUFFIX = "__channel";

    public RedisBoundedBlockingQueue(String name, StoreCollectionsClient storeCollectionsClient, FineStorePool pool, int capacity) {
        super(name, storeCollectionsClient, pool);
        trySetCapacity(capacity);
    }

    /**
     * Passes the semaphore key as the script key, and the capacity and channel name as arguments.
     * The constructor does not use the boolean result.
     */
    private boolean trySetCapacity(int capacity) {
        String channelName = getChannelName();
        String script = getScriptById("redisQueueSemaphoreTrySetCapacity");
        return BOOLEAN_CONVERTOR.convert(eval(encodeString(script), Arrays.asList(encodeString(getSemaphoreName())),
                                              Arrays.asList(encodeIntParameter(capacity), encodeString(channelName))));
    }

    @Override
    public void put(@NotNull V v) throws InterruptedException {
        // Insertion works by acquiring on a semaphore that carries the value, so put, offer and
        // add all share one path.
        createSemaphore(v).acquire();
    }

    @Override
    public boolean add(V v) {
        if (offer(v)) {
            return true;
        } else {
            // Reached when the queue is full, and also when offer was interrupted, because offer
            // turns an interrupt into false.
            throw new IllegalStateException("Queue full");
        }
    }

    @Override
    public boolean addAll(Collection<? extends V> collection) {
        // An empty collection returns false without touching the store.
        if (collection.isEmpty()) {
            return false;
        }
        if (offer(collection)) {
            return true;
        } else {
            throw new IllegalStateException("Queue full");
        }

    }

    @Override
    public boolean offer(V v) {
        try {
            // Even the non-timed offer waits up to 200 ms before reporting a full queue.
            return offer(v, 200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error("[Cluster] BlockingQueue offer failed", e);
        }
        return false;
    }

    @Override
    public boolean offer(V v, long timeout, @NotNull TimeUnit timeUnit) throws InterruptedException {
        return createSemaphore(v).tryAcquire(timeout, timeUnit);
    }

    private boolean offer(Collection<? extends V> collection) {
        try {
            return offer(collection, 200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error("[Cluster] BlockingQueue offer failed", e);
        }
        return false;
    }

    private boolean offer(Collection<? extends V> collection, long timeout, @NotNull TimeUnit timeUnit) throws InterruptedException {
        RedisQueueSemaphore redisQueueSemaphore = createSemaphore();
        // The whole collection goes on one semaphore with one tryAcquire, so it is offered as a
        // single request rather than value by value.
        redisQueueSemaphore.setValues(collection);
        return redisQueueSemaphore.tryAcquire(timeout, timeUnit);
    }

    @Override
    @NotNull
    public V take() throws InterruptedException {
        // Differs from poll only by passing -1 as the timeout, and RedisQueueSemaphore decides
        // what that means. The released bytes are decoded into the value.
        return (V) decodeValue((byte[]) createSemaphore().tryRelease(-1, TimeUnit.MILLISECONDS));
    }

    @Override
    public V poll() {
        try {
            // Uses the same 200 ms wait as offer. An interrupt is logged and gives null, just as
            // an empty queue does.
            return poll(200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error("[Cluster] redis bounded blocking queue poll failed.");
        }
        return null;
    }

    @Override
    @Nullable
    public V poll(long timeout, @NotNull TimeUnit timeUnit) throws InterruptedException {
        return (V) decodeValue((byte[]) createSemaphore().tryRelease(timeout, timeUnit));
    }

    @Override
    public V element() {
        // Reads index 0 of the list without removing it. When decoding gives null, element throws
        // NoSuchElementException, whereas peek returns that null.
        V v = (V) decodeValue(lindex(encodeString(getSaveName()), 0));
        if (v == null) {
            throw new NoSuchElementException();
        } else {
            return v;
        }
    }

    @Override
    public V peek() {
        return (V) decodeValue(lindex(encodeString(getSaveName()), 0));
    }

    @Override
    public void clear() {
        String script = getScriptById("redisBoundedBlockingQueueClear");
        String channelName = getChannelName();
        // Numkeys 1 marks the save name as the only key, and the semaphore and channel names
        // follow as arguments.
        eval(encodeString(script), 1, encodeString(getSaveName()), encodeString(getSemaphoreName()), encodeString(channelName));
    }

    @Override
    public int remainingCapacity() {
        // The semaphore key holds the free-slot count as a string, so it is read with get and then
        // converted.
        return STRING_INTEGER_CONVERTOR.convert(get(encodeString(getSemaphoreName())));
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) {
            return false;
        } else {
            String script = getScriptById("redisBoundedBlockingQueueRemoveAll");
            // The semaphore and channel names come first and the encoded values after them, which
            // is why the list is sized at the collection size plus 2. This order is what the
            // script receives. For example, removing two values sends four arguments.
            List<byte[]> args = new ArrayList<>(collection.size() + 2);
            args.add(encodeString(getSemaphoreName()));
            args.add(encodeString(getChannelName()));
            for (Object o : collection) {
                args.add(encodeValue(o));
            }
            return BOOLEAN_CONVERTOR.convert(eval(encodeString(script), Arrays.asList(encodeString(getSaveName())), args));

        }
    }

    @Override
    public boolean remove(Object o) {
        // A single removal runs through the bulk script with a one-element set.
        return removeAll(Collections.singleton(o));
    }

    @Override
    public boolean contains(Object o) {
        return containsAll(Collections.singleton(o));
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) {
            return false;
        } else {
            String script = getScriptById("redisBoundedBlockingQueueContainsAll");
            List<byte[]> args = new ArrayList<>(collection.size());
            for (Object o : collection) {
                args.add(encodeValue(o));
            }
            return BOOLEAN_CONVERTOR.convert(eval(encodeString(script), Arrays.asList(encodeString(getSaveName())), args));

        }
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        if (collection.isEmpty()) {
            // Retaining nothing means removing everything, so an empty collection deletes the
            // whole queue.
            return delete();
        } else {
            String script = getScriptById("redisBoundedBlockingQueueRetainAll");
            List<byte[]> args = new ArrayList<>(collection.size() + 2);
            args.add(encodeString(getSemaphoreName()));
            args.add(encodeString(getChannelName()));
            for (Object o : collection) {
                args.add(encodeValue(o));
            }
            return BOOLEAN_CONVERTOR.convert(eval(encodeString(script), Arrays.asList(encodeString(getSaveName())), args));
        }
    }

    @Override
    protected boolean delete() {
        String script = getScriptById("redisBoundedBlockingQueueDelete");
        String channelName = getChannelName();
        return BOOLEAN_CONVERTOR.convert(eval(encodeString(script), 1, encodeString(getSaveName()), encodeString(getSemaphoreName()),
                                              encodeString(channelName)));

    }

    @Override
    public int drainTo(@NotNull Collection<? super V> collection) {
        // Draining into itself is refused, as the BlockingQueue contract requires.
        if (collection == this) {
            throw new IllegalArgumentException();
        } else {
            String script = getScriptById("redisBoundedBlockingQueueDrainTo");
            String channelName = getChannelName();
            // The script returns the removed raw values. They are decoded, appended to the target,
            // and their count is returned.
            Collection<V> values = decodeValues((Collection) eval(encodeString(script), Arrays.asList(encodeString(getSaveName())),
                                                     Arrays.asList(encodeString(getSemaphoreName()), encodeString(channelName))));
            collection.addAll(values);
            return values.size();
        }
    }

    @Override
    public int drainTo(@NotNull Collection<? super V> collection, int maxElements) {
        if (collection == this) {
            throw new IllegalArgumentException();
        } else {
            String script = getScriptById("redisBoundedBlockingQueueDrainToWithMax");
            String channelName = getChannelName();
            // maxElements is sent as the third argument, after the semaphore and channel names.
            Collection<V> values = decodeValues((Collection) eval(encodeString(script), Arrays.asList(encodeString(getSaveName())),
                                                     Arrays.asList(encodeString(getSemaphoreName()), encodeString(channelName),
                                                                   encodeIntParameter(maxElements))));
            collection.addAll(values);
            return values.size();
        }
    }

    @Override
    public String getScriptById(String scriptId) {
        return getScriptById(SCRIPT_KEY, scriptId);
    }

    @Override
    public String getSaveName() {
        return prefixName(BBQ_PREFIX, name);
    }

    private String getSemaphoreName() {
        return prefixName(BBQ_SEMAPHORE_PREFIX, name);
    }

    /**
     * A new semaphore object is built on every call, pointed at this queue's semaphore key and
     * list. This variant carries the value to insert.
     */
    private RedisQueueSemaphore createSemaphore(V value) {
        RedisQueueSemaphore redisQueueSemaphore = new RedisQueueSemaphore(getSemaphoreName(), getCollectionsClient(), getPool());
        redisQueueSemaphore.setQueueName(getSaveName());
        redisQueueSemaphore.setValue(value);
        return redisQueueSemaphore;
    }

    /**
     * Variant without a value, used by take, poll and the bulk offer.
     */
    private RedisQueueSemaphore createSemaphore() {
        RedisQueueSemaphore redisQueueSemaphore = new RedisQueueSemaphore(getSemaphoreName(), getCollectionsClient(), getPool());
        redisQueueSemaphore.setQueueName(getSaveName());
        return redisQueueSemaphore;
    }

    private String getChannelName() {
        // The channel name nests the semaphore-prefixed name inside the queue prefix and then adds
        // the suffix, so it derives from the same name as both keys.
        return prefixName(prefixName(BBQ_PREFIX, prefixName(BBQ_SEMAPHORE_PREFIX, name)), CHANNEL_SUFFIX);
    }
}
