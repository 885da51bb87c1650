package com.fr.cluster.rpc.proxy;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.entry.ClusterToolKit;

/**
 * The steps of a ticket that its TicketProxy hands on, after doing its own part.
 */
public interface TicketCallBack {

    void beforeJoin();

    void approach(ClusterToolKit kit);

    void afterJoin();

    void catchUpWith(ClusterNode node);

    void onLeft();
}
