/*
 * Keeps service state in Redis through a connection pool. refresh pings the server, restart and
 * drop delete the keys that match a glob under the prefix, and clean closes the pool. Deletion
 * looks up a named Lua script and runs it with EVAL.
 */
package com.fr.store.impl.redis;

import com.fr.collections.config.redis.RedisScriptBeanReader;
import com.fr.store.CleanCapable;
import com.fr.store.Store;
import com.fr.store.impl.accessor.FineStorePool;

import java.nio.charset.StandardCharsets;

/**
 * A store in Redis. A service's state sits under keys "{key prefix}{service name}:...".
 */
public class RedisStore implements Store, CleanCapable {

    private static final String SCRIPT_KEY = "redis_store";

    private final FineStorePool pool;

    private final String keyPrefix;

    public RedisStore(FineStorePool pool, String keyPrefix) {
        this.pool = pool;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public void refresh() {
        pool.getResource().execute("PING");
    }

    @Override
    public void restart() {
        deleteMatching(keyPrefix + "*");
    }

    @Override
    public void drop(String serviceName) {
        // The trailing colon keeps service "ab" from matching the keys of service "abc".
        deleteMatching(keyPrefix + serviceName + ":*");
    }

    /**
     * Closes the connections.
     */
    @Override
    public void clean() {
        pool.close();
    }

    private void deleteMatching(String pattern) {
        String script = RedisScriptBeanReader.getScript(SCRIPT_KEY, "deleteMatching");
        // The "0" is EVAL's key count, so the pattern reaches the script as ARGV[1], not as a key.
        pool.getResource().execute("EVAL", bytes(script), bytes("0"), bytes(pattern));
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
