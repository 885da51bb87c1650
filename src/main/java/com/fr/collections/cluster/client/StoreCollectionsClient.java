/*
 * Holds one store pool and passes it, together with this client, to every queue it makes.
 */
package com.fr.collections.cluster.client;

import com.fr.collections.api.FineBoundedBlockingQueue;
import com.fr.collections.cluster.redis.RedisBoundedBlockingQueue;
import com.fr.store.impl.accessor.FineStorePool;

/**
 * Gives the collections kept in one Redis server.
 */
public class StoreCollectionsClient {

    private final FineStorePool pool;

    public StoreCollectionsClient(FineStorePool pool) {
        this.pool = pool;
    }

    /**
     * Each call builds a new queue object over the same pool, with the given name and capacity.
     */
    public <V> FineBoundedBlockingQueue<V> getBoundedBlockingQueue(String name, int capacity) {
        return new RedisBoundedBlockingQueue<>(name, this, pool, capacity);
    }
}
