/*
 * Keeps the Redis connection settings (host, port, password, database index) and a key prefix,
 * each in a Conf holder with a default that the getters read and the setters overwrite. Callers
 * take the instance from ConfigContext instead of constructing one.
 */
package com.fr.store.impl.redis;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * The Redis server of the "redis" state service, and the prefix of the keys it writes there.
 */
public class RedisConfig extends DefaultConfiguration {

    private final Conf<String> tableNamePrefix = Holders.simple("");

    private final Conf<String> host = Holders.simple("127.0.0.1");

    /**
     * The default is the standard Redis port.
     */
    private final Conf<Integer> port = Holders.simple(6379);

    private final Conf<String> password = Holders.simple("");

    /**
     * This is the index of a Redis logical database, and 0 is the first one.
     */
    private final Conf<Integer> database = Holders.simple(0);

    public static RedisConfig getInstance() {
        return ConfigContext.getConfigInstance(RedisConfig.class);
    }

    public String getTableNamePrefix() {
        return tableNamePrefix.get();
    }

    public void setTableNamePrefix(String value) {
        tableNamePrefix.set(value);
    }

    public String getHost() {
        return host.get();
    }

    public void setHost(String value) {
        host.set(value);
    }

    public int getPort() {
        return port.get();
    }

    public void setPort(int value) {
        port.set(value);
    }

    public String getPassword() {
        return password.get();
    }

    public void setPassword(String value) {
        password.set(value);
    }

    public int getDatabase() {
        return database.get();
    }

    public void setDatabase(int value) {
        database.set(value);
    }
}
