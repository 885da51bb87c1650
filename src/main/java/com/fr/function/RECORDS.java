/*
 * Reads one column of a database table through a named data source and returns its values as an
 * FArray, or a single cell when a row number is given. run accepts three or four arguments and
 * extracts them. records then opens a JDBC connection, builds the select statement and reads the
 * result set, and its finally block closes the statement, the result set and the connection.
 */
package com.fr.function;

import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.impl.Connection;
import com.fr.file.DatasourceManager;
import com.fr.general.FArray;
import com.fr.general.GeneralUtils;
import com.fr.script.AbstractFunction;
import com.fr.security.function.RestrictScript;
import com.fr.stable.Primitive;
import com.fr.stable.script.Function;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 在某一个列上的所有值，返回一个数组。比如，RECORDS("ds1","table","id")用法为，从ds1的数据库表table中获取id列的所有值，然后返回一个数组
 */
@RestrictScript
public class RECORDS extends AbstractFunction {

    private static final int FOUR_ARG = 4;

    @Override
    public Object run(Object[] args) {
        if (args.length < 3 || args.length > FOUR_ARG) {
            return Primitive.ERROR_NAME;
        }
        String dataSourceName = args[0].toString();
        String tableName = args[1].toString();
        //sql 代码， record 可能在生成sql过程中进行转义。
        Object record = args[2];
        Object row = null;
        int rowNum = -1;
        // A fourth argument counts only if it is an Integer; anything else keeps rowNum at -1,
        // which means all rows are read.
        if (args.length == FOUR_ARG) {
            row = args[3];
            if (row instanceof Integer) {
                rowNum = Integer.parseInt(row.toString());
            }
        }
        return records(dataSourceName, tableName, record, rowNum);
    }

    private Object records(String dataSourceName, String tableName, Object record, int rowNum) {
        FArray arr = new FArray();
        // A table name that fails DBUtils.isTableName gives NULL rather than an array, just as a
        // missing data source or connection does below.
        if (record == null || tableName == null || dataSourceName == null || !DBUtils.isTableName(tableName)) {
            return Primitive.NULL;
        }
        Connection connection = DatasourceManager.getProviderInstance().getConnection(dataSourceName);
        if (connection == null) {
            return Primitive.NULL;
        }
        java.sql.Connection con = getConnection(connection);
        if (con == null) {
            return Primitive.NULL;
        }
        String sql = "";
        String[] columnNames = null;
        int newRecord = 0;
        PreparedStatement pre = null;
        ResultSet result = null;
        try {
            Dialect dialect = DialectFactory.generateDialect(con);
            // A numeric column is 1-based: the table's column names are read, and 2 picks the
            // second one, whose name then replaces record. An out-of-range number throws, is
            // logged, and yields the empty array.
            if (record instanceof Integer) {
                newRecord = Integer.parseInt(record.toString());
                sql = "select * from " + GeneralUtils.objectToString(tableName);
                columnNames = DBUtils.checkInColumnNames(con, dialect, sql);
                record = columnNames[newRecord - 1];
            }
            // The column name is passed through the dialect's column2SQL before it is joined into
            // the statement.
            sql = "select " + dialect.column2SQL(GeneralUtils.objectToString(record)) + " from " + GeneralUtils.objectToString(tableName);
            pre = getPreparedStatement(con, sql);
            result = getResultSet(pre);
            if (rowNum < 0) {
                addColumnValue(record, arr, columnNames, newRecord, result);
            } else {
                // Returning from inside try still runs finally, so the resources are closed only
                // after the cell has been read.
                return dealRowColumnValue(record, rowNum, arr, columnNames, newRecord, result);
            }
        } catch (Exception e) {
            log(sql + e.getMessage(), e);
        } finally {
            release(con, pre, result);
        }
        return arr;
    }

    /**
     * Walks the rows counting from 1 and returns the cell of row rowNum; for example, rowNum 3
     * reads the third row. A row number of 0, or one past the last row, returns the empty array.
     */
    private Object dealRowColumnValue(Object record, int rowNum, FArray arr, String[] columnNames, int newRecord, ResultSet result) throws SQLException {
        int rowCount = 0;
        while (result.next()) {
            rowCount++;
            if (rowCount == rowNum) {
                if (record instanceof Integer) {
                    return result.getObject(columnNames[newRecord - 1]);
                } else {
                    return result.getObject(record.toString());
                }
            }
        }
        return arr;
    }

    /**
     * Closes in the reverse order of opening: first the result set, then the statement, then the
     * connection.
     */
    private void release(java.sql.Connection con, PreparedStatement pre, ResultSet result) {
        DBUtils.closeResultSet(result);
        DBUtils.closeStatement(pre);
        DBUtils.closeConnection(con);
    }

    private void addColumnValue(Object record, FArray arr, String[] columnNames, int newRecord, ResultSet result) throws SQLException {
        while (result.next()) {
            if (record instanceof Integer) {
                arr.add(result.getObject(columnNames[newRecord - 1]));
            } else {
                arr.add(result.getObject(record.toString()));
            }
        }
    }

    /**
     * Returns null on failure; the caller then fails when it uses the result and ends up in its
     * catch.
     */
    private ResultSet getResultSet(PreparedStatement pre) {
        ResultSet result = null;
        try {
            result = pre.executeQuery();
        } catch (SQLException e) {
            log(e.getMessage(), e);
        }
        return result;
    }

    private PreparedStatement getPreparedStatement(java.sql.Connection con, String sql) {
        PreparedStatement pre = null;
        try {
            pre = con.prepareStatement(sql);
        } catch (SQLException e) {
            log(e.getMessage(), e);
        }
        return pre;
    }

    private java.sql.Connection getConnection(Connection connection) {
        java.sql.Connection con = null;
        try {
            con = connection.createConnection();
        } catch (Exception e) {
            log(e.getMessage(), e);
        }
        return con;
    }


    /**
     * Registers RECORDS under the report function type.
     */
    @Override
    public Function.Type getType() {
        return REPORT;
    }
}
