package com.fr.io.repository;

/**
 * One file or directory of a repository; entries sort by name.
 */
public class FineFileEntry implements Comparable<FineFileEntry> {

    private final String name;
    private final String path;
    private final boolean directory;
    private final long size;
    private final long timestamp;

    public FineFileEntry(String name, String path, boolean directory, long size, long timestamp) {
        this.name = name;
        this.path = path;
        this.directory = directory;
        this.size = size;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    /**
     * The full path in its repository, work root included.
     */
    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int compareTo(FineFileEntry other) {
        return name.compareTo(other.name);
    }
}
