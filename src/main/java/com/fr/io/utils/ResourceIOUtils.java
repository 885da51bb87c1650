package com.fr.io.utils;

import com.fr.io.SyncModuleContext;
import com.fr.io.base.arch.ModificationEvent;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.ResourceRepository;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.stable.StableUtils;

/**
 * Reads and writes resources by path; writes, deletes and new folders fire their ModificationEvent. While isolation mode is on (until the resource module has
 * started) they go to the underlying repository, after that to the module's current one. A path
 * is relative to the repository's work root; one that already starts with the work root is taken
 * as it is.
 */
public class ResourceIOUtils {

    private static volatile ResourceRepository underlying = FileSystemRepository.getSingleton();
    private static volatile boolean isolationMode = true;

    public static void setUnderlying(ResourceRepository repository) {
        underlying = repository;
    }

    public static void setIsolationMode(boolean isolation) {
        isolationMode = isolation;
    }

    private static ResourceRepository repo() {
        return isolationMode ? underlying : ResourceModuleContext.getCurrentRepo();
    }

    private static String fullPath(ResourceRepository repo, String path) {
        String root = repo.getWorkRoot();
        if (path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/")) {
            return path;
        }
        return StableUtils.pathJoin(root, path);
    }

    /**
     * @return the whole file, or null when there is none
     */
    public static byte[] readFully(String path) {
        ResourceRepository repo = repo();
        return SyncModuleContext.read(repo, fullPath(repo, path));
    }

    public static void write(String path, byte[] data) {
        ResourceRepository repo = repo();
        String full = fullPath(repo, path);
        ModificationEvent event = repo.exist(full) ? ModificationEvent.UPDATED : ModificationEvent.CREATED;
        repo.write(full, data);
        SyncModuleContext.modified(event, repo, full, data);
    }

    public static boolean delete(String path) {
        ResourceRepository repo = repo();
        String full = fullPath(repo, path);
        boolean deleted = repo.delete(full);
        SyncModuleContext.modified(ModificationEvent.DELETED, repo, full, null);
        return deleted;
    }

    public static boolean createDirectory(String path) {
        ResourceRepository repo = repo();
        String full = fullPath(repo, path);
        boolean created = repo.createDirectory(full);
        SyncModuleContext.modified(ModificationEvent.MKDIR, repo, full, null);
        return created;
    }

    public static boolean isDirectory(String path) {
        ResourceRepository repo = repo();
        return repo.isDirectory(fullPath(repo, path));
    }

    /**
     * @return the entries, each with its full path
     */
    public static FineFileEntry[] listEntry(String path) {
        ResourceRepository repo = repo();
        return repo.listEntry(fullPath(repo, path));
    }
}
