package com.fr.data.impl;

import com.fr.file.DatasourceManager;

import java.sql.SQLException;

/**
 * The connection registered under a name in {@link DatasourceManager}, looked up when it opens.
 */
public class NameDatabaseConnection implements Connection {

    private final String name;

    public NameDatabaseConnection(String name) {
        this.name = name;
    }

    @Override
    public java.sql.Connection createConnection() throws Exception {
        Connection connection = DatasourceManager.getProviderInstance().getConnection(name);
        if (connection == null) {
            throw new SQLException("No database connection named " + name);
        }
        return connection.createConnection();
    }
}
