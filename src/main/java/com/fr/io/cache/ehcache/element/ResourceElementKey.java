package com.fr.io.cache.ehcache.element;

/**
 * The cache key of a resource: its path relative to the work root.
 */
public class ResourceElementKey {

    private final String path;

    private ResourceElementKey(String path) {
        this.path = path;
    }

    public static ResourceElementKey createFromKey(String path) {
        return new ResourceElementKey(path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceElementKey && path.equals(((ResourceElementKey) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
