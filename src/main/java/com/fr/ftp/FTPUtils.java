/*
 * Implements a resource repository's file operations over a borrowed FTP client, using full
 * slash-separated server paths. getEntry and lsEntries turn MLST and MLSD answers into
 * FineFileEntry objects, and exist, isDirectory, delete and the size and time queries build on
 * them. Writes, appends and renames first create missing parent directories through makeParent and
 * mkdirs. getEntry, lsEntries and read pass IOException on; the other public methods wrap it in
 * ResourceIOException.
 */
package com.fr.ftp;

import com.fr.ftp.client.FineFTP;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.base.BaseResourceRepository;
import com.fr.stable.Filter;
import com.fr.stable.StableUtils;
import com.fr.workspace.resource.ResourceIOException;

import org.apache.commons.net.ftp.FTPFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The repository operations on one logged-in FTP client, by full server path (MLST/MLSD for
 * file facts). IO failures come out as ResourceIOException, except where the repository wraps them.
 */
public class FTPUtils {

    /**
     * Server paths use a forward slash whatever the local system uses.
     */
    private static final String SEPARATOR = "/";

    public static FineFileEntry getEntry(FineFTP client, String path) throws IOException {
        FTPFile file = client.mlistFile(path);
        // A null from mlistFile is taken to mean there is no such file.
        return file == null ? null : toEntry(file, name(path), path);
    }

    public static FineFileEntry[] lsEntries(FineFTP client, String path) throws IOException {
        List<FineFileEntry> entries = new ArrayList<FineFileEntry>();
        for (FTPFile file : client.mlistDir(path)) {
            String name = name(file.getName());
            // MLSD may list the directory itself and its parent as . and ..; skipping them keeps
            // delete from recursing into them.
            if (!".".equals(name) && !"..".equals(name)) {
                entries.add(toEntry(file, name, StableUtils.pathJoin(path, name)));
            }
        }
        return entries.toArray(new FineFileEntry[0]);
    }

    /**
     * The file is read whole before the client goes back to the pool; null when there is none.
     */
    public static InputStream read(FineFTP client, String path) throws IOException {
        // The whole file is held in memory; a false from retrieveFile gives null instead of an
        // exception.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return client.retrieveFile(path, out) ? new ByteArrayInputStream(out.toByteArray()) : null;
    }

    public static String[] list(FineFTP client, String path, Filter<String> filter) {
        try {
            return BaseResourceRepository.names(lsEntries(client, path), filter);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    /**
     * A directory goes with all it holds.
     */
    public static boolean delete(FineFTP client, String path) {
        try {
            FineFileEntry entry = getEntry(client, path);
            if (entry == null) {
                return false;
            }
            if (!entry.isDirectory()) {
                return client.deleteFile(path);
            }
            // Children go first because the directory is removed only after them; their results
            // are not checked, so a child left behind shows up as a false from removeDirectory.
            for (FineFileEntry child : lsEntries(client, path)) {
                delete(client, child.getPath());
            }
            return client.removeDirectory(path);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    /**
     * @return false when the file was there already
     */
    public static boolean create(FineFTP client, String path) {
        if (exist(client, path)) {
            return false;
        }
        // Writing zero bytes goes through store, so missing parent directories are made as well.
        write(client, path, new ByteArrayInputStream(new byte[0]));
        return true;
    }

    public static void write(FineFTP client, String path, InputStream source) {
        store(client, path, source, false);
    }

    public static void appendWrite(FineFTP client, String path, InputStream source) {
        store(client, path, source, true);
    }

    private static void store(FineFTP client, String path, InputStream source, boolean append) {
        try {
            // Parents come first because storing into a missing directory would fail.
            makeParent(client, path);
            if (!(append ? client.appendFile(path, source) : client.storeFile(path, source))) {
                // A false from the client becomes an exception carrying the server's last reply
                // text.
                throw new ResourceIOException("[Resource] FTP " + (append ? "append to " : "write of ") + path + " failed: " + client.getReplyString());
            }
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    public static boolean exist(FineFTP client, String path) {
        return entry(client, path) != null;
    }

    public static boolean isDirectory(FineFTP client, String path) {
        FineFileEntry entry = entry(client, path);
        return entry != null && entry.isDirectory();
    }

    /**
     * Makes the directory and each missing one above it.
     */
    public static boolean createDirectory(FineFTP client, String path) {
        try {
            mkdirs(client, path);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
        // mkdirs ignores each makeDirectory answer, so the result is checked afresh: true also
        // when the directory already existed, false when the path is a file.
        return isDirectory(client, path);
    }

    public static boolean rename(FineFTP client, String oldPath, String newPath) {
        try {
            // The target's parent is made first so that a move into a new directory can succeed.
            makeParent(client, newPath);
            return client.rename(oldPath, newPath);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    /**
     * @return milliseconds since 1970, or 0 when there is no such file
     */
    public static long getModificationTime(FineFTP client, String path) {
        FineFileEntry entry = entry(client, path);
        // toEntry also stores 0 when the server sent no time, so 0 does not prove the file is
        // missing.
        return entry == null ? 0L : entry.getTimestamp();
    }

    /**
     * @return the size in bytes, or 0 when there is no such file
     */
    public static long getLength(FineFTP client, String path) {
        FineFileEntry entry = entry(client, path);
        return entry == null ? 0L : entry.getSize();
    }

    private static FineFileEntry entry(FineFTP client, String path) {
        try {
            return getEntry(client, path);
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }

    private static void makeParent(FineFTP client, String path) throws IOException {
        // Example: for /a/b/c.txt the last slash is at 4, so /a/b is made; for /c.txt or c.txt end
        // is 0 or -1 and nothing is made.
        int end = path.lastIndexOf(SEPARATOR);
        if (end > 0) {
            mkdirs(client, path.substring(0, end));
        }
    }

    private static void mkdirs(FineFTP client, String path) throws IOException {
        // An existing path, file or directory alike, ends the walk at once.
        if (client.mlistFile(path) != null) {
            return;
        }
        // Starting at 1 skips a leading slash. Example: for /a/b/c the loop makes /a and /a/b,
        // then the line after it makes /a/b/c; a prefix that exists already just gets a refused
        // MKD, whose answer is ignored.
        int next = path.indexOf(SEPARATOR, 1);
        while (next > 0) {
            client.makeDirectory(path.substring(0, next));
            next = path.indexOf(SEPARATOR, next + 1);
        }
        client.makeDirectory(path);
    }

    private static String name(String path) {
        // Example: /a/b/ becomes /a/b and then b; a path with no slash comes back whole, since
        // lastIndexOf gives -1.
        String trimmed = path.endsWith(SEPARATOR) ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf(SEPARATOR) + 1);
    }

    private static FineFileEntry toEntry(FTPFile file, String name, String path) {
        // A missing server time becomes 0.
        long time = file.getTimestamp() == null ? 0L : file.getTimestamp().getTimeInMillis();
        return new FineFileEntry(name, path, file.isDirectory(), file.getSize(), time);
    }
}
