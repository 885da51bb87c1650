/*
 * Pairs a connection setting with a query; each createDataModel call builds a fresh model that
 * runs the query on its first use, with the driver's default fetch size.
 */
package com.fr.data.impl;

import com.fr.general.data.DataModel;

/**
 * Table data given by a database connection and a query.
 */
public class DBTableData {

    private final Connection database;
    private final String query;

    public DBTableData(Connection database, String query) {
        this.database = database;
        this.query = query;
    }

    /**
     * The empty anonymous body is needed only because the model class is abstract.
     */
    public static AbstractDBDataModel createCacheableDBResultSet(Connection database, String sql, int fetchSize) {
        return new AbstractDBDataModel(database, sql, fetchSize) {
        };
    }

    public DataModel createDataModel() {
        return createCacheableDBResultSet(database, query, -1);
    }
}
