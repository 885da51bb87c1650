package com.fr.cluster.entry;

import com.fr.cluster.core.ClusterNode;

/**
 * What a module does as its node joins the cluster (beforeJoin, approach, afterJoin), meets a node
 * joining later (catchUpWith) and leaves (onLeft).
 */
public interface ClusterTicket {

    String name();

    void beforeJoin();

    void approach(ClusterToolKit kit);

    void afterJoin();

    void catchUpWith(ClusterNode node);

    void onLeft();
}
