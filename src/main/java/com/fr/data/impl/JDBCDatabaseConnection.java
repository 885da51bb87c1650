/*
 * Opens a new JDBC connection on each call, loading the named driver class first so that it can
 * register with DriverManager.
 */
package com.fr.data.impl;

import com.fr.stable.StringUtils;

import java.sql.DriverManager;

/**
 * A database reached through a JDBC driver class and URL.
 */
public class JDBCDatabaseConnection implements Connection {

    private final String driver;
    private final String url;
    private final String user;
    private final String password;

    public JDBCDatabaseConnection(String driver, String url, String user, String password) {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    @Override
    public java.sql.Connection createConnection() throws Exception {
        // With a blank driver name, DriverManager must already know a driver that accepts the URL.
        if (StringUtils.isNotBlank(driver)) {
            Class.forName(driver);
        }
        return DriverManager.getConnection(url, user, password);
    }
}
