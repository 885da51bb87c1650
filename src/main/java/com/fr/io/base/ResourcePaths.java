package com.fr.io.base;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The top folders of the work root that hold resources, each marked whether its files may be
 * cached.
 */
public class ResourcePaths {

    private static final Map<String, Boolean> PATHS = new ConcurrentHashMap<String, Boolean>();

    public static void register(String path, boolean cacheable) {
        PATHS.put(path, cacheable);
    }

    /**
     * @return whether each registered folder may be cached, by folder
     */
    public static Map<String, Boolean> getPaths() {
        return Collections.unmodifiableMap(PATHS);
    }
}
