/*
 * Keeps the values of a queue in one Redis list. Each command takes a resource from the pool and
 * runs a raw command on byte arguments. size and iterator read the list with LLEN and LRANGE.
 * Subclasses supply the list key, the script for each id, and deletion. The eval helpers build the
 * EVAL arguments as the script, then the key count, then the keys, then the arguments.
 */
package com.fr.collections.cluster.redis;

import com.fr.collections.cluster.client.StoreCollectionsClient;
import com.fr.collections.config.redis.RedisScriptBeanReader;
import com.fr.store.impl.accessor.FineStorePool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Base of the queues in a Redis list. Values are Java-serialized, so equal values give equal bytes
 * for the scripts to compare.
 */
public abstract class RedisQueue<V> extends AbstractQueue<V> implements BlockingQueue<V> {

    /**
     * A reply is true only when it is a non-zero Number, so a script reply of 1 gives true, and 0,
     * null or a byte reply all give false.
     */
    protected static final Convertor<Boolean> BOOLEAN_CONVERTOR = o -> o instanceof Number && ((Number) o).longValue() != 0;

    /**
     * A missing key reads as 0.
     */
    protected static final Convertor<Integer> STRING_INTEGER_CONVERTOR =
            o -> o == null ? 0 : Integer.parseInt(new String((byte[]) o, StandardCharsets.UTF_8));

    /**
     * prefixName joins its parts with this separator, so prefixName("a", "q") gives "a:q".
     */
    private static final String SEPARATOR = ":";

    protected final String name;

    private final StoreCollectionsClient collectionsClient;

    private final FineStorePool pool;

    protected RedisQueue(String name, StoreCollectionsClient collectionsClient, FineStorePool pool) {
        this.name = name;
        this.collectionsClient = collectionsClient;
        this.pool = pool;
    }

    public abstract String getScriptById(String scriptId);

    /**
     * The key of the list that holds the values.
     */
    public abstract String getSaveName();

    protected abstract boolean delete();

    protected StoreCollectionsClient getCollectionsClient() {
        return collectionsClient;
    }

    protected FineStorePool getPool() {
        return pool;
    }

    @Override
    public int size() {
        // LLEN returns 0 for a missing key, so a queue that was never written has size 0.
        return ((Number) pool.getResource().execute("LLEN", encodeString(getSaveName()))).intValue();
    }

    /**
     * Iterates a copy of the values taken at the call.
     */
    @Override
    public Iterator<V> iterator() {
        // The range 0 to -1 covers the whole list from head to tail, so the copy keeps the queue's
        // order.
        Collection<V> values = decodeValues((Collection) pool.getResource().execute("LRANGE",
                encodeString(getSaveName()), encodeIntParameter(0), encodeIntParameter(-1)));
        return Collections.unmodifiableCollection(values).iterator();
    }

    protected String getScriptById(String scriptKey, String scriptId) {
        return RedisScriptBeanReader.getScript(scriptKey, scriptId);
    }

    protected Object eval(byte[] script, List<byte[]> keys, List<byte[]> args) {
        List<byte[]> params = new ArrayList<>(keys);
        params.addAll(args);
        // The keys go first, so the script sees the first keyCount params as KEYS and the rest as
        // ARGV. For example, keys [k1, k2] and args [a] give params [k1, k2, a] with keyCount 2.
        return eval(script, keys.size(), params.toArray(new byte[0][]));
    }

    protected Object eval(byte[] script, int keyCount, byte[]... params) {
        // Two slots more than params, for the script and the key count: three params give an array
        // of five.
        byte[][] all = new byte[params.length + 2][];
        all[0] = script;
        all[1] = encodeIntParameter(keyCount);
        System.arraycopy(params, 0, all, 2, params.length);
        return pool.getResource().execute("EVAL", all);
    }

    protected byte[] lindex(byte[] key, long index) {
        // The index is sent as its decimal text; Redis counts a negative index back from the tail.
        return (byte[]) pool.getResource().execute("LINDEX", key, encodeString(String.valueOf(index)));
    }

    protected byte[] get(byte[] key) {
        return (byte[]) pool.getResource().execute("GET", key);
    }

    protected static String prefixName(String prefix, String name) {
        return prefix + SEPARATOR + name;
    }

    protected static byte[] encodeString(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Redis takes numbers as decimal text, so 2 is sent as the bytes of "2".
     */
    protected static byte[] encodeIntParameter(int i) {
        return encodeString(String.valueOf(i));
    }

    /**
     * The stream is closed by try-with-resources before toByteArray runs, so every written byte is
     * flushed. An IOException is rethrown unchecked.
     */
    protected static byte[] encodeValue(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Null bytes, as from a missing key or element, decode to null rather than failing.
     */
    protected static Object decodeValue(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            // A class that cannot be found in this JVM is reported as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    protected Collection<V> decodeValues(Collection<byte[]> values) {
        List<V> decoded = new ArrayList<>(values.size());
        for (byte[] value : values) {
            // The cast is unchecked: a stored value of another type fails only where the caller
            // uses it as V. The list keeps the reply's order and size.
            decoded.add((V) decodeValue(value));
        }
        return decoded;
    }

    /**
     * Turns a raw reply into a value.
     */
    protected interface Convertor<T> {
        T convert(Object reply);
    }
}
