/*
 * Answers every lookup through ServletContext resource calls: getResource for entries,
 * getResourcePaths for listings and the directory test, and getResourceAsStream for content. A
 * path is treated as a directory exactly when getResourcePaths returns a set for it. The change
 * methods all throw the exception built by readOnly, and shutDown has nothing to release.
 */
package com.fr.io.repository.base.war;

import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.base.BaseResourceRepository;
import com.fr.workspace.resource.ResourceIOException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * Read-only repository over the resources of a servlet context; paths are context paths such as
 * "/WEB-INF/reportlets". Every change throws ResourceIOException.
 */
public class WarResourceRepository extends BaseResourceRepository {

    private static final String SEPARATOR = "/";

    private final ServletContext servletContext;

    public WarResourceRepository(String repoName, String workRoot, ServletContext servletContext) {
        super(repoName, workRoot);
        this.servletContext = servletContext;
    }

    @Override
    public FineFileEntry getEntry(String path) {
        URL url = url(path);
        if (url == null) {
            return null;
        }
        // The name is the text after the last slash, so "/WEB-INF/reportlets" gives "reportlets".
        // A path with no slash gives the whole path, because lastIndexOf returns -1.
        String name = path.substring(path.lastIndexOf(SEPARATOR) + 1);
        try {
            URLConnection connection = url.openConnection();
            // the length and time open the resource (a file for a file: URL): close it here, not in the garbage collector
            try (InputStream opened = connection.getInputStream()) {
                // By URLConnection's contract, the length is -1 and the time is 0 when the
                // resource does not report them.
                return new FineFileEntry(name, path, isDirectory(path), connection.getContentLengthLong(), connection.getLastModified());
            }
        } catch (IOException e) {
            // getEntry declares no checked exception, so ResourceIOException must be unchecked
            // here. An unreadable resource fails the call instead of returning null.
            throw new ResourceIOException(e);
        }
    }

    @Override
    public FineFileEntry[] listEntry(String path) {
        // Null when the context has no resources under the path. Otherwise the set holds full
        // context paths, with subdirectories ending in "/".
        Set<String> paths = servletContext.getResourcePaths(path);
        if (paths == null) {
            return new FineFileEntry[0];
        }
        List<FineFileEntry> entries = new ArrayList<FineFileEntry>();
        for (String child : paths) {
            // The trailing slash is dropped so that getEntry takes the folder's name rather than
            // an empty one. Example: "/WEB-INF/reportlets/demo/" becomes
            // "/WEB-INF/reportlets/demo", which is named "demo".
            entries.add(getEntry(child.endsWith(SEPARATOR) ? child.substring(0, child.length() - 1) : child));
        }
        return entries.toArray(new FineFileEntry[0]);
    }

    @Override
    public InputStream read(String path) throws ResourceIOException {
        // Directories give null, as in the file-system repository. A missing resource also gives
        // null, from getResourceAsStream.
        return isDirectory(path) ? null : servletContext.getResourceAsStream(path);
    }

    @Override
    public boolean isDirectory(String path) {
        // Any non-null set counts, even an empty one.
        return servletContext.getResourcePaths(path) != null;
    }

    private URL url(String path) {
        try {
            // getResource returns null for a missing resource. A path it rejects as malformed,
            // such as one not starting with "/", is treated as missing too.
            return servletContext.getResource(path);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public boolean delete(String path) {
        // Changes throw instead of returning false, so a caller cannot mistake a refused change
        // for an ordinary failure.
        throw readOnly();
    }

    @Override
    public boolean createFile(String path) throws ResourceIOException {
        throw readOnly();
    }

    @Override
    public void write(String path, InputStream source) throws ResourceIOException {
        throw readOnly();
    }

    @Override
    public boolean createDirectory(String path) {
        throw readOnly();
    }

    @Override
    public boolean rename(String oldPath, String newPath) throws ResourceIOException {
        throw readOnly();
    }

    @Override
    public void appendWrite(String path, InputStream source) throws ResourceIOException {
        throw readOnly();
    }

    @Override
    public void shutDown() {
    }

    private ResourceIOException readOnly() {
        return new ResourceIOException("[Resource] " + getRepoName() + " is read-only.");
    }
}
