package com.fr.cluster.rpc.proxy;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.entry.ClusterToolKit;

/**
 * The steps of a ticket that its TicketProxy hands on, after doing its own part; each does nothing
 * unless overridden.
 */
public interface TicketCallBack {

    default void beforeJoin() {
    }

    default void approach(ClusterToolKit kit) {
    }

    default void afterJoin() {
    }

    default void catchUpWith(ClusterNode node) {
    }

    default void onLeft() {
    }
}
