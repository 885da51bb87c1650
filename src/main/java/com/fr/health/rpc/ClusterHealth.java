/*
 * Exposes this node's module health details to the cluster through a singleton proxy builder for
 * ClusterHealthProvider; getNodeHealth logs the read and returns whatever the health recorder
 * currently holds.
 */
package com.fr.health.rpc;

import com.fr.cluster.core.FineHealthDetails;
import com.fr.cluster.rpc.proxy.Ticket;
import com.fr.cluster.rpc.proxy.TicketProxyBuilder;
import com.fr.health.factory.FineModuleHealthFactory;
import com.fr.log.FineLoggerFactory;

@Ticket(timeout = 2000L, broadcast = false)
public class ClusterHealth extends TicketProxyBuilder<ClusterHealthProvider> implements ClusterHealthProvider {
    /**
     * The single shared instance, since the constructor is private.
     */
    public static final ClusterHealth INSTANCE = new ClusterHealth();

    private ClusterHealth() {

    }

    /**
     * 获取节点模块健康信息
     *
     * @return -
     */
    @Override
    public FineHealthDetails[] getNodeHealth() {
        FineLoggerFactory.getLogger().info("[Cluster] Read node module health information.");
        return FineModuleHealthFactory.getRecorder().getHealthDetails();
    }

}
