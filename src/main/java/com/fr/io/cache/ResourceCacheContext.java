package com.fr.io.cache;

import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.io.base.events.SyncCacheEvents;
import com.fr.io.cache.ehcache.element.ResourceElementKey;
import com.fr.io.sync.cluster.ConsistenceEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * The contents read through ResourceIOUtils, by resource key. An entry is dropped when it is
 * invalidated or when the calibration node finds that it no longer matches.
 */
public class ResourceCacheContext {

    private final Map<ResourceElementKey, byte[]> cache = new ConcurrentHashMap<ResourceElementKey, byte[]>();

    public ResourceCacheContext() {
        EventDispatcher.listen(SyncCacheEvents.CONSISTENCE_CHECKED, new Listener<ConsistenceEntry>() {
            @Override
            public void on(Event event, ConsistenceEntry entry) {
                invalidateCache(ResourceElementKey.createFromKey(entry.getPath()), false);
            }
        });
    }

    /**
     * The cached content, else what the loader gives, kept unless it is null.
     */
    public byte[] read(ResourceElementKey key, Supplier<byte[]> loader) {
        return cache.computeIfAbsent(key, k -> loader.get());
    }

    /**
     * @param children whether the entries below the key's path (a deleted folder's) go too
     */
    public void invalidateCache(ResourceElementKey key, boolean children) {
        cache.remove(key);
        if (children) {
            String prefix = key.getPath() + "/";
            cache.keySet().removeIf(k -> k.getPath().startsWith(prefix));
        }
    }
}
