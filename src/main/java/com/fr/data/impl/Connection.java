package com.fr.data.impl;

/**
 * A database connection setting, which opens JDBC connections.
 */
public interface Connection {

    java.sql.Connection createConnection() throws Exception;
}
