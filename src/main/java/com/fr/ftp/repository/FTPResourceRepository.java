/*
 * Serves an FTP server as a resource repository. Each operation borrows a FineFTP client from one
 * commons-pool2 object pool built from the given FTPConfig, makes a single FTPUtils call with it,
 * and gives the client back in a finally block, so the client returns to the pool whether the call
 * succeeds or throws. getEntry, listEntry and read translate failures: a ConnectionException
 * passes through unchanged and any other exception is wrapped in ResourceIOException. The
 * remaining operations let exceptions propagate as thrown. shutDown clears and closes the pool,
 * and acquireClient reports any later borrow on the closed pool as an error.
 */
package com.fr.ftp.repository;

import com.fr.ftp.FTPUtils;
import com.fr.ftp.client.FineFTP;
import com.fr.ftp.config.FTPConfig;
import com.fr.ftp.pool.FineFTPClientFactory;
import com.fr.ftp.pool.FineFTPPoolConfig;
import com.fr.ftp.pool.GenericFineFTPPool;
import com.fr.io.base.exception.ConnectionException;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.base.BaseResourceRepository;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Filter;
import org.apache.commons.pool2.ObjectPool;
import com.fr.workspace.resource.ResourceIOException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;

public class FTPResourceRepository extends BaseResourceRepository {
    private static final String SEPARATOR = "/";
    /**
     * Shared by every operation on this repository; each client borrowed through acquireClient
     * must be handed back through returnClient, or the pool loses that slot.
     */
    private final ObjectPool<FineFTP> CLIENT_POOL;
    /**
     * Used only by getResource; the factory is given this same FTPConfig object, so the URLs it
     * builds point at the server the pooled clients use.
     */
    private final FTPConfig CONFIG;
    private static final String ROOT_PATH = "/";
    private static final String TEST_FILE_NAME = "realtimeReadWritePermissionCheckFile";


    /**
     * The pool and its factory are built once here from config and
     * FineFTPPoolConfig.getPoolConfig(), and every later method shares them.
     */
    public FTPResourceRepository(String name, String path, FTPConfig config) {
        super(name, path);
        FineFTPClientFactory factory = new FineFTPClientFactory(config);
        CLIENT_POOL = new GenericFineFTPPool(factory, FineFTPPoolConfig.getPoolConfig());
        CONFIG = config;
    }

    public String getSeparator() {
        return SEPARATOR;
    }

    public String getIdentity() {
        return "FTP";
    }

    /**
     * The two pool-specific exceptions must be caught before the catch-all, which logs the cause
     * and throws ConnectionException. This method declares no throws clause, so
     * ConnectionException is unchecked and reaches callers without a wrapper.
     */
    private FineFTP acquireClient() {
        try {
            return CLIENT_POOL.borrowObject();
        } catch (IllegalStateException e) {
            throw new RuntimeException("[Resource] ClientPool is closed!");
        } catch (NoSuchElementException e) {
            throw new RuntimeException("[Resource] No FineFTP available, clientPool is exhausted!");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            throw new ConnectionException("[Resource] No FineFTP available, Please check configuration or network state!");
        }
    }

    /**
     * A ConnectionException is rethrown and any other failure to return the client is only logged.
     * Callers run this in a finally block, so a rethrown ConnectionException replaces whatever the
     * operation returned or threw.
     */
    private void returnClient(FineFTP client) {
        try {
            CLIENT_POOL.returnObject(client);
        }  catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage());
        }
    }

    /**
     * The ConnectionException catch must stay ahead of the generic one; otherwise connection
     * failures would be wrapped into ResourceIOException like any other I/O error.
     */
    @Override
    public FineFileEntry getEntry(String fileName) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.getEntry(client, fileName);
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            throw new ResourceIOException(e);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public FineFileEntry[] listEntry(String fileName) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.lsEntries(client, fileName);
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            throw new ResourceIOException(e);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public InputStream read(String filepath) throws ResourceIOException {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.read(client, filepath);
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            throw new ResourceIOException(e);
        } finally {
            returnClient(client);
        }
    }

    /**
     * Unlike getEntry, listEntry and read, this method and the pooled operations after it do not
     * translate exceptions: whatever FTPUtils throws reaches the caller after the client is
     * returned.
     */
    @Override
    public String[] list(String filepath, Filter<String> filter) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.list(client, filepath, filter);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public boolean delete(String filePath) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.delete(client, filePath);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public boolean createFile(String filePath) throws ResourceIOException {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.create(client, filePath);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public void write(String filePath, InputStream source) throws ResourceIOException {
        FineFTP client = acquireClient();
        try {
             FTPUtils.write(client, filePath, source);
        } finally {
            returnClient(client);
        }
    }

    public URL getResource(String fileName) {
        try {
            return new URL(CONFIG.getProtocol(), CONFIG.getHost(), CONFIG.getPort(), fileName);
        } catch (MalformedURLException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Wraps the array in a ByteArrayInputStream and delegates to the stream overload, so borrowing
     * and error behaviour are the same.
     */
    @Override
    public void write(String filePath, byte[] source) throws ResourceIOException {
        this.write(filePath, new ByteArrayInputStream(source));
    }


    public boolean exist(String path) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.exist(client, path);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public boolean createDirectory(String path) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.createDirectory(client, path);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public boolean isDirectory(String path) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.isDirectory(client, path);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public boolean rename(String oldPath, String newPath) throws ResourceIOException {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.rename(client, oldPath, newPath);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public void appendWrite(String path, InputStream inputStream) throws ResourceIOException {
        FineFTP client = acquireClient();
        try {
            FTPUtils.appendWrite(client, path, inputStream);
        } finally {
            returnClient(client);
        }
    }

    /**
     * Wraps the bytes itself rather than calling the stream overload, so this path borrows and
     * returns its own client directly.
     */
    @Override
    public void appendWrite(String path, byte[] bytes) throws ResourceIOException{
        FineFTP client = acquireClient();
        try {
            FTPUtils.appendWrite(client, path, new ByteArrayInputStream(bytes));
        } finally {
            returnClient(client);
        }
    }

    @Override
    public long lastModified(String path) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.getModificationTime(client, path);
        } finally {
            returnClient(client);
        }
    }

    @Override
    public long length(String path) {
        FineFTP client = acquireClient();
        try {
            return FTPUtils.getLength(client, path);
        } finally {
            returnClient(client);
        }
    }

    /**
     * clear() drops the idle clients before close() shuts the pool. Exceptions from either call
     * are logged rather than rethrown.
     */
    @Override
    public void shutDown() {
        try {
            CLIENT_POOL.clear();
            CLIENT_POOL.close();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage());
        }
    }
}
