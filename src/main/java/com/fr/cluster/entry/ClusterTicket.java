package com.fr.cluster.entry;

import com.fr.cluster.core.ClusterNode;

/**
 * What a module does as its node joins the cluster, meets nodes joining later, and leaves.
 * The cluster start calls beforeJoin, approach and afterJoin of every ticket in turn.
 */
public interface ClusterTicket {

    String name();

    void beforeJoin();

    /**
     * The cluster is joined; the kit builds what the module uses to reach the other nodes.
     */
    void approach(ClusterToolKit kit);

    void afterJoin();

    /**
     * A node joined after this one.
     */
    void catchUpWith(ClusterNode node);

    /**
     * This node leaves the cluster.
     */
    void onLeft();
}
