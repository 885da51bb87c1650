package com.fr.io;

import com.fr.event.EventDispatcher;
import com.fr.io.base.arch.DiffElement;
import com.fr.io.base.arch.ModificationEvent;
import com.fr.io.cache.ResourceCacheContext;
import com.fr.io.cache.ehcache.element.ResourceElementKey;
import com.fr.io.config.ResourceModuleConfig;
import com.fr.io.repository.ResourceRepository;
import com.fr.stable.StringUtils;

/**
 * What ResourceIOUtils asks of the sync: the resource cache, and the modification events that the
 * resource sync sends to the other nodes while it runs.
 */
public class SyncModuleContext {

    private static final ResourceCacheContext CACHE_CONTEXT = new ResourceCacheContext();

    private SyncModuleContext() {
    }

    public static ResourceCacheContext getCacheContext() {
        return CACHE_CONTEXT;
    }

    /**
     * The file, from the cache while ResourceModuleConfig.isCacheable() is on.
     */
    public static byte[] read(ResourceRepository repository, String fullPath) {
        if (!ResourceModuleConfig.getInstance().isCacheable()) {
            return repository.readFully(fullPath);
        }
        ResourceElementKey key = ResourceElementKey.createFromKey(relativePath(repository.getWorkRoot(), fullPath));
        return CACHE_CONTEXT.read(key, () -> repository.readFully(fullPath));
    }

    /**
     * Drops the cached copy of a changed path and fires the event with its DiffElement.
     *
     * @param data the new content of a written file, else null
     */
    public static void modified(ModificationEvent event, ResourceRepository repository, String fullPath, byte[] data) {
        String path = relativePath(repository.getWorkRoot(), fullPath);
        CACHE_CONTEXT.invalidateCache(ResourceElementKey.createFromKey(path), event == ModificationEvent.DELETED);
        EventDispatcher.fire(event, new DiffElement(event.getType(), path, data));
    }

    /**
     * The path below the work root of a full path.
     */
    public static String relativePath(String workRoot, String fullPath) {
        if (StringUtils.isEmpty(workRoot) || !fullPath.startsWith(workRoot)) {
            return fullPath;
        }
        String path = fullPath.substring(workRoot.length());
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
