/*
 * Lists a repository's files by walking its work root recursively. Each file is keyed by its path
 * relative to the root and holds its size and timestamp. A live instance lists again on each
 * getEntries call. When serialized, writeReplace substitutes an instance with no repository and
 * the listed map, so the receiver sees the files as of sending.
 */
package com.fr.io.base.arch;

import com.fr.io.SyncModuleContext;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.ResourceRepository;
import com.fr.io.sync.cluster.ConsistenceEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * The files under a repository's work root, listed on each call.
 */
public class RepositoryArchitecture implements ResourceArchitectureProvider {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is never written; a deserialized copy has null here, and getEntries returns
     * the stored map instead.
     */
    private final transient ResourceRepository repository;
    /**
     * Null in a live instance; it is set only in the snapshot that writeReplace builds.
     */
    private final Map<String, ConsistenceEntry> entries;

    public RepositoryArchitecture(ResourceRepository repository) {
        this(repository, null);
    }

    private RepositoryArchitecture(ResourceRepository repository, Map<String, ConsistenceEntry> entries) {
        this.repository = repository;
        this.entries = entries;
    }

    @Override
    public Map<String, ConsistenceEntry> getEntries() {
        if (repository == null) {
            return entries;
        }
        Map<String, ConsistenceEntry> files = new HashMap<String, ConsistenceEntry>();
        collect(repository.getWorkRoot(), files);
        return files;
    }

    private void collect(String folder, Map<String, ConsistenceEntry> files) {
        for (FineFileEntry entry : repository.listEntry(folder)) {
            if (entry.isDirectory()) {
                // Folders are only descended into and get no entry of their own, so an empty
                // folder leaves nothing in the map.
                collect(entry.getPath(), files);
            } else {
                // For example, work root reports and entry reports/a/b.cpt give the key a/b.cpt,
                // because the leading slash is stripped after the root.
                String path = SyncModuleContext.relativePath(repository.getWorkRoot(), entry.getPath());
                files.put(path, new ConsistenceEntry(path, entry.getSize(), entry.getTimestamp()));
            }
        }
    }

    /**
     * Serialized as the files of the moment.
     */
    private Object writeReplace() {
        return new RepositoryArchitecture(null, getEntries());
    }
}
