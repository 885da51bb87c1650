package com.fr.io.sync.cluster;

import java.io.Serializable;

/**
 * A file by path relative to the work root, with its size and last modification time.
 */
public class ConsistenceEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;
    private final long size;
    private final long time;

    public ConsistenceEntry(String path, long size, long time) {
        this.path = path;
        this.size = size;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }
}
