package com.fr.file;

import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The database connections and table data that formulas reach by name.
 */
public class DatasourceManager {

    private static final DatasourceManager INSTANCE = new DatasourceManager();

    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Map<String, DBTableData> tableData = new ConcurrentHashMap<>();

    public static DatasourceManager getProviderInstance() {
        return INSTANCE;
    }

    /** The connection of the name, or null. */
    public Connection getConnection(String name) {
        return connections.get(name);
    }

    public void putConnection(String name, Connection connection) {
        connections.put(name, connection);
    }

    /** The table data of the name, or null. */
    public DBTableData getTableData(String name) {
        return tableData.get(name);
    }

    public void putTableData(String name, DBTableData data) {
        tableData.put(name, data);
    }
}
