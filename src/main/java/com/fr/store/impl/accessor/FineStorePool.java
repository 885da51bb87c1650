package com.fr.store.impl.accessor;

import com.fr.stable.StringUtils;
import com.fr.store.impl.accessor.api.FineStore;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Connections to one Redis server.
 */
public class FineStorePool {

    private static final int TIMEOUT_MILLIS = 2000;

    private final JedisPool pool;

    public FineStorePool(String host, int port, String password, int database) {
        GenericObjectPoolConfig<Jedis> config = new GenericObjectPoolConfig<>();
        // no upper bound: a blocked call keeps a connection for its subscription while it waits
        config.setMaxTotal(-1);
        this.pool = new JedisPool(config, host, port, TIMEOUT_MILLIS,
                StringUtils.isEmpty(password) ? null : password, database);
    }

    public FineStore getResource() {
        return new FineStore(pool);
    }

    public void close() {
        pool.close();
    }
}
