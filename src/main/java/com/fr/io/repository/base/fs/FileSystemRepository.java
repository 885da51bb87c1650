/*
 * Maps each repository operation onto java.io.File calls on the path exactly as given. The work
 * root is never joined in here, so callers must pass full paths. A missing file shows up as a null
 * entry, a null stream or an empty listing. I/O failures in create, write and append come out as
 * ResourceIOException. Creating, writing, appending and renaming first make any missing parent
 * folders through parentMade.
 */
package com.fr.io.repository.base.fs;

import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.base.BaseResourceRepository;
import com.fr.stable.StableUtils;
import com.fr.workspace.resource.ResourceIOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Repository on the local disk.
 */
public class FileSystemRepository extends BaseResourceRepository {

    /** Takes paths as they are, relative ones from the process's folder. */
    private static final FileSystemRepository SINGLETON = new FileSystemRepository("FileSystem", "");

    /**
     * The work root is only stored and reported; it is not used to resolve paths.
     */
    public FileSystemRepository(String repoName, String workRoot) {
        super(repoName, workRoot);
    }

    public static FileSystemRepository getSingleton() {
        return SINGLETON;
    }

    @Override
    public FineFileEntry getEntry(String path) {
        File file = new File(path);
        return file.exists() ? toEntry(file, path) : null;
    }

    @Override
    public FineFileEntry[] listEntry(String path) {
        // listFiles gives null when the path is not a directory or cannot be read, and both cases
        // become an empty array.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return new FineFileEntry[0];
        }
        FineFileEntry[] entries = new FineFileEntry[files.length];
        for (int i = 0; i < files.length; i++) {
            // Each child's path is the given path joined with the child's name, so entries carry
            // full paths.
            entries[i] = toEntry(files[i], StableUtils.pathJoin(path, files[i].getName()));
        }
        return entries;
    }

    private static FineFileEntry toEntry(File file, String path) {
        // File.length is unspecified for directories, so a directory entry's size says nothing
        // useful.
        return new FineFileEntry(file.getName(), path, file.isDirectory(), file.length(), file.lastModified());
    }

    @Override
    public InputStream read(String path) throws ResourceIOException {
        File file = new File(path);
        // isFile is false both for directories and for missing paths, and both give null.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new ResourceIOException(e);
        }
    }

    @Override
    public boolean delete(String path) {
        File file = new File(path);
        // Children are removed depth-first, because File.delete fails on a non-empty directory.
        // The result covers only this path. A child that cannot be deleted leaves the directory
        // non-empty, and the result is then false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getPath());
            }
        }
        return file.delete();
    }

    @Override
    public boolean createFile(String path) throws ResourceIOException {
        File file = parentMade(path);
        try {
            // Returns false, with no exception, when the file already exists.
            return file.createNewFile();
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    @Override
    public void write(String path, InputStream source) throws ResourceIOException {
        try {
            // REPLACE_EXISTING overwrites an existing file; without it Files.copy would throw
            // FileAlreadyExistsException. The source stream is not closed here and stays the
            // caller's.
            Files.copy(source, parentMade(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    @Override
    public boolean createDirectory(String path) {
        File dir = new File(path);
        // mkdirs returns false for a directory that already exists, so isDirectory turns that case
        // into true. The result is false when a plain file sits at the path.
        return dir.mkdirs() || dir.isDirectory();
    }

    @Override
    public boolean rename(String oldPath, String newPath) throws ResourceIOException {
        // renameTo reports failure as false rather than as an exception, and its behaviour across
        // file systems depends on the platform.
        return new File(oldPath).renameTo(parentMade(newPath));
    }

    @Override
    public void appendWrite(String path, InputStream source) throws ResourceIOException {
        // Opens in append mode, creating the file if it is missing. The output stream is closed,
        // but the source stream is left open.
        try (OutputStream out = new FileOutputStream(parentMade(path), true)) {
            source.transferTo(out);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    @Override
    public void shutDown() {
    }

    private static File parentMade(String path) {
        File file = new File(path);
        // getAbsoluteFile makes a bare name such as "a.txt" resolve to the process's folder, which
        // then has a parent. On the relative File, getParentFile would give null. The result of
        // mkdirs is ignored, so a failure shows up in the operation that follows.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file;
    }
}
