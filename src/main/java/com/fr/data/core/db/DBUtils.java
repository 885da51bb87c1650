package com.fr.data.core.db;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

public class DBUtils {

    private static final String NAME_PART = "([\\w$#@]+|\"[^\"]*\"|`[^`]*`|\\[[^\\]]*])";

    /** Plain or quoted identifiers, joined by dots as their schema and catalog. */
    private static final Pattern TABLE_NAME = Pattern.compile(NAME_PART + "(\\." + NAME_PART + ")*", Pattern.UNICODE_CHARACTER_CLASS);

    /** Whether the text names a table and holds no other SQL, so that it may stand in a query. */
    public static boolean isTableName(String name) {
        return TABLE_NAME.matcher(name).matches();
    }

    /** The column names of the query's result, read from its metadata; none when the query fails. */
    public static String[] checkInColumnNames(Connection conn, Dialect dialect, String sql) {
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = conn.createStatement();
            statement.setMaxRows(1);
            resultSet = statement.executeQuery(sql);
            ResultSetMetaData metaData = resultSet.getMetaData();
            String[] names = new String[metaData.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                names[i] = metaData.getColumnLabel(i + 1);
            }
            return names;
        } catch (SQLException e) {
            FineLoggerFactory.getLogger().error(sql + ": " + e.getMessage(), e);
            return ArrayUtils.EMPTY_STRING_ARRAY;
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
        }
    }

    public static void closeConnection(Connection conn) {
        close(conn);
    }

    public static void closeStatement(Statement statement) {
        close(statement);
    }

    public static void closeResultSet(ResultSet resultSet) {
        close(resultSet);
    }

    private static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
