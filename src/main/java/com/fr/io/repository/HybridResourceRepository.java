/*
 * Presents two repositories as one tree, addressed by the local repository's paths. fallbackPath
 * moves a local path to the same relative place under the fallback's work root. Lookups consult
 * local first. A listing merges both sides, with local entries winning on the same name. The
 * inherited exist, isDirectory, length and similar methods go through the merged getEntry.
 * shutDown closes both sides, so the hybrid owns the fallback as well.
 */
package com.fr.io.repository;

import com.fr.io.SyncModuleContext;
import com.fr.io.repository.base.BaseResourceRepository;
import com.fr.stable.StableUtils;
import com.fr.workspace.resource.ResourceIOException;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A local repository with a read-only one behind it (the WAR's): paths are those of the local
 * one; a read looks there first and in the fallback after, every change goes to the local one.
 */
public class HybridResourceRepository extends BaseResourceRepository {

    private final ResourceRepository local;
    private final ResourceRepository fallback;

    public HybridResourceRepository(ResourceRepository local, ResourceRepository fallback) {
        // The name and work root come from the local repository, so every path a caller passes is
        // a local one.
        super(local.getRepoName(), local.getWorkRoot());
        this.local = local;
        this.fallback = fallback;
    }

    /**
     * The same place in the fallback: the local work root is swapped for the fallback's.
     */
    private String fallbackPath(String path) {
        // Example: with local root "/data/reportlets" and fallback root "/WEB-INF/reportlets", the
        // path "/data/reportlets/a.cpt" maps to "/WEB-INF/reportlets/a.cpt".
        return StableUtils.pathJoin(fallback.getWorkRoot(), SyncModuleContext.relativePath(local.getWorkRoot(), path));
    }

    @Override
    public FineFileEntry getEntry(String path) {
        FineFileEntry entry = local.getEntry(path);
        return entry != null ? entry : fallback.getEntry(fallbackPath(path));
    }

    @Override
    public FineFileEntry[] listEntry(String path) {
        // Insertion order is kept and fallback entries go in first. A local entry with the same
        // name replaces the value but keeps the slot. Example: fallback [a, b] and local [b, c]
        // give a, the local b, then c.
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
        // A path that exists locally is read only from local, even when that read returns null (a
        // local directory, for instance). The fallback is tried only when local has nothing at the
        // path.
        return local.exist(path) ? local.read(path) : fallback.read(fallbackPath(path));
    }

    @Override
    public boolean delete(String path) {
        // Only the local copy goes. A file the fallback also holds is still found afterwards by
        // getEntry and read.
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
    public boolean createDirectory(String path) {
        return local.createDirectory(path);
    }

    @Override
    public boolean rename(String oldPath, String newPath) throws ResourceIOException {
        // The old path is looked up only locally, so a file that exists only in the fallback is
        // not moved by this call.
        return local.rename(oldPath, newPath);
    }

    @Override
    public void appendWrite(String path, InputStream source) throws ResourceIOException {
        local.appendWrite(path, source);
    }

    @Override
    public void shutDown() {
        // Both sides are shut down because the constructor's caller hands both over to this
        // repository.
        local.shutDown();
        fallback.shutDown();
    }
}
