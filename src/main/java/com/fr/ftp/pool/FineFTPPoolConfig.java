package com.fr.ftp.pool;

import com.fr.ftp.client.FineFTP;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import java.time.Duration;

/**
 * Settings of the FTP client pools: a client is checked before each use, and a borrow gives up
 * after 30 s when all clients are busy.
 */
public class FineFTPPoolConfig {

    private static final Duration MAX_WAIT = Duration.ofSeconds(30);

    public static GenericObjectPoolConfig<FineFTP> getPoolConfig() {
        GenericObjectPoolConfig<FineFTP> config = new GenericObjectPoolConfig<FineFTP>();
        config.setTestOnBorrow(true);
        config.setMaxWait(MAX_WAIT);
        return config;
    }
}
