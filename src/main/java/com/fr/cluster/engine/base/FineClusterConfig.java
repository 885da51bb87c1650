package com.fr.cluster.engine.base;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * Whether this node runs in a cluster, and where the nodes meet: each binds the first free port
 * of startPort .. startPort + portRange on host, and looks for the others on the same ports.
 */
public class FineClusterConfig extends DefaultConfiguration {

    private final Conf<Boolean> cluster = Holders.simple(false);
    private final Conf<String> host = Holders.simple("127.0.0.1");
    private final Conf<Integer> startPort = Holders.simple(7800);
    private final Conf<Integer> portRange = Holders.simple(5);

    public static FineClusterConfig getInstance() {
        return ConfigContext.getConfigInstance(FineClusterConfig.class);
    }

    public boolean isCluster() {
        return cluster.get();
    }

    public void setCluster(boolean value) {
        cluster.set(value);
    }

    public String getHost() {
        return host.get();
    }

    public int getStartPort() {
        return startPort.get();
    }

    public void setStartPort(int value) {
        startPort.set(value);
    }

    public int getPortRange() {
        return portRange.get();
    }

    public void setPortRange(int value) {
        portRange.set(value);
    }
}
