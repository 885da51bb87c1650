/*
 * No-op defaults for every ticket callback, so a module overrides only what it needs; name
 * defaults to the fully qualified class name, so two tickets of one class share a name.
 */
package com.fr.cluster.entry;

import com.fr.cluster.core.ClusterNode;

public abstract class ClusterTicketAdaptor implements ClusterTicket {

    @Override
    public String name() {
        return getClass().getName();
    }

    @Override
    public void beforeJoin() {
    }

    @Override
    public void approach(ClusterToolKit kit) {
    }

    @Override
    public void afterJoin() {
    }

    @Override
    public void catchUpWith(ClusterNode node) {
    }

    @Override
    public void onLeft() {
    }
}
