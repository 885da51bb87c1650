package com.fr.io.repository;

import com.fr.io.repository.base.BaseResourceRepository;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Filter;
import com.fr.stable.Filters;
import com.fr.stable.StableUtils;
import com.fr.workspace.resource.ResourceIOException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local repository with a read-only one behind it (the WAR's): paths are those of the local
 * one; a read looks there first and in the fallback after, every change goes to the local one.
 */
public class HybridResourceRepository extends BaseResourceRepository {

    private final ResourceRepository local;
    private final ResourceRepository fallback;

    public HybridResourceRepository(ResourceRepository local, ResourceRepository fallback) {
        super(local.getRepoName(), local.getWorkRoot());
        this.local = local;
        this.fallback = fallback;
    }

    /**
     * The same place in the fallback: the local work root is swapped for the fallback's.
     */
    private String fallbackPath(String path) {
        String root = local.getWorkRoot();
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        return StableUtils.pathJoin(fallback.getWorkRoot(), relative);
    }

    @Override
    public FineFileEntry getEntry(String path) {
        FineFileEntry entry = local.getEntry(path);
        return entry != null ? entry : fallback.getEntry(fallbackPath(path));
    }

    @Override
    public FineFileEntry[] listEntry(String path) {
        Map<String, FineFileEntry> entries = new LinkedHashMap<String, FineFileEntry>();
        for (FineFileEntry entry : fallback.listEntry(fallbackPath(path))) {
            entries.put(entry.getName(), entry);
        }
        for (FineFileEntry entry : local.listEntry(path)) {
            entries.put(entry.getName(), entry);
        }
        return entries.values().toArray(new FineFileEntry[0]);
    }

    @Override
    public InputStream read(String path) throws ResourceIOException {
        return local.exist(path) ? local.read(path) : fallback.read(fallbackPath(path));
    }

    @Override
    public String[] list(String path, Filter<String> filter) {
        List<String> names = new ArrayList<String>();
        for (FineFileEntry entry : listEntry(path)) {
            if (Filters.accept(filter, entry.getName())) {
                names.add(entry.getName());
            }
        }
        return names.toArray(ArrayUtils.EMPTY_STRING_ARRAY);
    }

    @Override
    public boolean exist(String path) {
        return local.exist(path) || fallback.exist(fallbackPath(path));
    }

    @Override
    public boolean isDirectory(String path) {
        return local.exist(path) ? local.isDirectory(path) : fallback.isDirectory(fallbackPath(path));
    }

    @Override
    public long lastModified(String path) {
        return local.exist(path) ? local.lastModified(path) : fallback.lastModified(fallbackPath(path));
    }

    @Override
    public long length(String path) {
        return local.exist(path) ? local.length(path) : fallback.length(fallbackPath(path));
    }

    @Override
    public boolean delete(String path) {
        return local.delete(path);
    }

    @Override
    public boolean createFile(String path) throws ResourceIOException {
        return local.createFile(path);
    }

    @Override
    public void write(String path, InputStream source) throws ResourceIOException {
        local.write(path, source);
    }

    @Override
    public void write(String path, byte[] source) throws ResourceIOException {
        local.write(path, source);
    }

    @Override
    public boolean createDirectory(String path) {
        return local.createDirectory(path);
    }

    @Override
    public boolean rename(String oldPath, String newPath) throws ResourceIOException {
        return local.rename(oldPath, newPath);
    }

    @Override
    public void appendWrite(String path, InputStream source) throws ResourceIOException {
        local.appendWrite(path, source);
    }

    @Override
    public void appendWrite(String path, byte[] source) throws ResourceIOException {
        local.appendWrite(path, source);
    }

    @Override
    public void shutDown() {
        local.shutDown();
        fallback.shutDown();
    }
}
