/*
 * Runs one SQL query through a connection setting on first access and keeps the column labels and
 * every row in memory, so the getters read only that copy afterwards. load is the single path to
 * the database: each getter calls it, and it opens a JDBC connection, statement and result set,
 * reads everything, and closes all three before returning. release and tryDestroy drop the copy,
 * after which the next getter runs the query again. load and tryDestroy synchronize on the model,
 * so two first calls arriving together run the query once.
 */
package com.fr.data.impl;

import com.fr.data.core.db.DBUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a query: on first use it runs the query once, keeps all rows and closes the JDBC connection.
 */
public abstract class AbstractDBDataModel implements DataModel {

    /**
     * A new JDBC connection is opened from this setting on each load; the model holds none between
     * calls.
     */
    private final Connection database;
    private final String sql;
    private final int fetchSize;
    private String[] columnNames;
    private List<Object[]> rows;

    protected AbstractDBDataModel(Connection database, String sql, int fetchSize) {
        this.database = database;
        this.sql = sql;
        this.fetchSize = fetchSize;
    }

    @Override
    public int getRowCount() throws TableDataException {
        return load().size();
    }

    @Override
    public int getColumnCount() throws TableDataException {
        load();
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) throws TableDataException {
        load();
        // The message counts columns from 1, so index 3 is reported as column 4.
        if (column < 0 || column >= columnNames.length) {
            throw new TableDataException("No column " + (column + 1) + " in " + sql);
        }
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column) throws TableDataException {
        List<Object[]> all = load();
        if (row < 0 || row >= all.size() || column < 0 || column >= columnNames.length) {
            throw new TableDataException("No value at row " + (row + 1) + ", column " + (column + 1) + " in " + sql);
        }
        return all.get(row)[column];
    }

    @Override
    public void release() throws Exception {
        tryDestroy();
    }

    /** Drops the rows read; the JDBC connection is already closed. */
    public synchronized void tryDestroy() throws SQLException {
        rows = null;
        columnNames = null;
    }

    /**
     * Returns the cached rows when there are any, otherwise reads them. columnNames and rows are
     * set only after the last row is read, so a failure leaves both null and the next call tries
     * again. Any exception from opening the connection onward comes out as TableDataException.
     */
    private synchronized List<Object[]> load() throws TableDataException {
        if (rows != null) {
            return rows;
        }
        java.sql.Connection conn = null;
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            conn = database.createConnection();
            statement = conn.createStatement();
            // Zero or less keeps the driver's default; DBTableData.createDataModel passes -1.
            if (fetchSize > 0) {
                statement.setFetchSize(fetchSize);
            }
            resultSet = statement.executeQuery(sql);
            ResultSetMetaData metaData = resultSet.getMetaData();
            String[] names = new String[metaData.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                // JDBC columns count from 1, and the label is the query's alias where it gives
                // one.
                names[i] = metaData.getColumnLabel(i + 1);
            }
            List<Object[]> read = new ArrayList<>();
            while (resultSet.next()) {
                Object[] row = new Object[names.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = resultSet.getObject(i + 1);
                }
                read.add(row);
            }
            columnNames = names;
            rows = read;
            return rows;
        } catch (Exception e) {
            throw new TableDataException(e.getMessage(), e);
        } finally {
            DBUtils.closeResultSet(resultSet);
            DBUtils.closeStatement(statement);
            DBUtils.closeConnection(conn);
        }
    }
}
