/*
 * Builds the pooled FTP clients for one config: create connects, checks the greeting, logs in and
 * switches to binary passive transfers, wrap hands the client to the pool, validateObject pings
 * it, and destroyObject logs out and disconnects.
 */
package com.fr.ftp.pool;

import com.fr.ftp.client.FineFTP;
import com.fr.ftp.config.FTPConfig;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Makes clients that are connected and logged in; a client is valid while the server answers NOOP.
 */
public class FineFTPClientFactory extends BasePooledObjectFactory<FineFTP> {

    private final FTPConfig config;

    public FineFTPClientFactory(FTPConfig config) {
        this.config = config;
    }

    @Override
    public FineFTP create() throws IOException {
        FineFTP client = new FineFTP();
        // Set before connect, because the control streams take their encoding when they open;
        // paths with non-ASCII names then go out as UTF-8.
        client.setControlEncoding(StandardCharsets.UTF_8.name());
        client.connect(config.getHost(), config.getPort());
        // connect does not fail on a refusing greeting, so the reply code is checked, and the
        // socket is closed before throwing.
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            client.disconnect();
            throw new IOException("[Resource] FTP server " + config.getHost() + " refused connection.");
        }
        if (!client.login(config.getUsername(), config.getPassword())) {
            client.disconnect();
            throw new IOException("[Resource] FTP server " + config.getHost() + " refused login of " + config.getUsername() + ".");
        }
        client.setFileType(FTP.BINARY_FILE_TYPE);
        // Passive mode has the client open each data connection to the server.
        client.enterLocalPassiveMode();
        return client;
    }

    @Override
    public PooledObject<FineFTP> wrap(FineFTP client) {
        return new DefaultPooledObject<FineFTP>(client);
    }

    @Override
    public boolean validateObject(PooledObject<FineFTP> pooled) {
        try {
            // sendNoOp is true only on a positive reply; an IOException also marks the client
            // invalid, so the pool drops it.
            return pooled.getObject().sendNoOp();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void destroyObject(PooledObject<FineFTP> pooled) throws IOException {
        FineFTP client = pooled.getObject();
        try {
            client.logout();
        } finally {
            // disconnect is called even when logout throws.
            client.disconnect();
        }
    }
}
