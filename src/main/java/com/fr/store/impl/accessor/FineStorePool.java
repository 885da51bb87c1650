package com.fr.store.impl.accessor;

import com.fr.stable.StringUtils;
import com.fr.store.impl.accessor.api.FineStore;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import redis.clients.jedis.JedisPool;

/**
 * Connections to one Redis server.
 */
public class FineStorePool {

    private static final int TIMEOUT_MILLIS = 2000;

    private final JedisPool pool;

    public FineStorePool(String host, int port, String password, int database) {
        this.pool = new JedisPool(new GenericObjectPoolConfig<>(), host, port, TIMEOUT_MILLIS,
                StringUtils.isEmpty(password) ? null : password, database);
    }

    public FineStore getResource() {
        return new FineStore(pool);
    }

    public void close() {
        pool.close();
    }
}
