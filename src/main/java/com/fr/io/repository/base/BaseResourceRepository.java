package com.fr.io.repository.base;

import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.ResourceRepository;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Filter;
import com.fr.stable.Filters;
import com.fr.workspace.resource.ResourceIOException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Name and work root, and the operations that follow from the others: facts of a file from its
 * entry, names from the entries, byte writes through the stream ones.
 */
public abstract class BaseResourceRepository implements ResourceRepository {

    private final String repoName;
    private final String workRoot;

    protected BaseResourceRepository(String repoName, String workRoot) {
        this.repoName = repoName;
        this.workRoot = workRoot;
    }

    @Override
    public String getRepoName() {
        return repoName;
    }

    @Override
    public String getWorkRoot() {
        return workRoot;
    }

    @Override
    public byte[] readFully(String path) throws ResourceIOException {
        try (InputStream in = read(path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    @Override
    public String[] list(String path, Filter<String> filter) {
        return names(listEntry(path), filter);
    }

    /** The names of the entries that the filter accepts (all for a null filter). */
    public static String[] names(FineFileEntry[] entries, Filter<String> filter) {
        List<String> names = new ArrayList<String>();
        for (FineFileEntry entry : entries) {
            if (Filters.accept(filter, entry.getName())) {
                names.add(entry.getName());
            }
        }
        return names.toArray(ArrayUtils.EMPTY_STRING_ARRAY);
    }

    @Override
    public void write(String path, byte[] source) throws ResourceIOException {
        write(path, new ByteArrayInputStream(source));
    }

    @Override
    public void appendWrite(String path, byte[] source) throws ResourceIOException {
        appendWrite(path, new ByteArrayInputStream(source));
    }

    @Override
    public boolean exist(String path) {
        return getEntry(path) != null;
    }

    @Override
    public boolean isDirectory(String path) {
        FineFileEntry entry = getEntry(path);
        return entry != null && entry.isDirectory();
    }

    /**
     * @return 0 when there is no such file
     */
    @Override
    public long lastModified(String path) {
        FineFileEntry entry = getEntry(path);
        return entry == null ? 0L : entry.getTimestamp();
    }

    /**
     * @return 0 when there is no such file
     */
    @Override
    public long length(String path) {
        FineFileEntry entry = getEntry(path);
        return entry == null ? 0L : entry.getSize();
    }
}
