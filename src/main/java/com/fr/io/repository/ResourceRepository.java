package com.fr.io.repository;

import com.fr.stable.Filter;
import com.fr.workspace.resource.ResourceIOException;

import java.io.InputStream;

/**
 * A store of resources. Every path is a full path: the work root joined with the relative path.
 */
public interface ResourceRepository {

    String getRepoName();

    String getWorkRoot();

    /**
     * @return the entry, or null when nothing is at the path
     */
    FineFileEntry getEntry(String path);

    /**
     * @return the entries of a directory; empty when there is none
     */
    FineFileEntry[] listEntry(String path);

    /**
     * @return a stream the caller closes, or null when there is no such file
     */
    InputStream read(String path) throws ResourceIOException;

    /**
     * @return the whole file, or null when there is no such file
     */
    byte[] readFully(String path) throws ResourceIOException;

    String[] list(String path, Filter<String> filter);

    boolean delete(String path);

    boolean createFile(String path) throws ResourceIOException;

    void write(String path, InputStream source) throws ResourceIOException;

    void write(String path, byte[] source) throws ResourceIOException;

    boolean exist(String path);

    boolean createDirectory(String path);

    boolean isDirectory(String path);

    boolean rename(String oldPath, String newPath) throws ResourceIOException;

    void appendWrite(String path, InputStream source) throws ResourceIOException;

    void appendWrite(String path, byte[] source) throws ResourceIOException;

    long lastModified(String path);

    long length(String path);

    void shutDown();
}
