/*
 * Holds an FTP server's host, port and login, fixed at construction; FineFTPClientFactory reads
 * them for each new client, and getProtocol always gives ftp.
 */
package com.fr.ftp.config;

import com.fr.io.config.RepositoryConfig;

/**
 * Where an FTP repository's server is and how to log in.
 */
public class FTPConfig implements RepositoryConfig {

    private static final String PROTOCOL = "ftp";

    /**
     * The host is the connect address and also appears in FineFTPClientFactory's refusal messages.
     */
    private final String host;
    private final int port;
    private final String username;
    private final String password;

    public FTPConfig(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public String getProtocol() {
        return PROTOCOL;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
