package com.fr.cluster.core.event;

import com.fr.cluster.core.ClusterMergeView;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterView;
import com.fr.event.Event;

/**
 * Changes of the cluster view, fired after the view is refreshed (none on the first refresh).
 */
public final class ClusterViewEvent<T> implements Event<T> {

    public static final ClusterViewEvent<ClusterNode> NODE_CONNECTED = new ClusterViewEvent<ClusterNode>("NODE_CONNECTED");
    public static final ClusterViewEvent<ClusterNode> NODE_LEFT = new ClusterViewEvent<ClusterNode>("NODE_LEFT");
    public static final ClusterViewEvent<ClusterMergeView> MERGE_VIEW = new ClusterViewEvent<ClusterMergeView>("MERGE_VIEW");
    /**
     * Carries a snapshot of the view after the change.
     */
    public static final ClusterViewEvent<ClusterView> VIEW_CHANGED = new ClusterViewEvent<ClusterView>("VIEW_CHANGED");

    private final String name;

    private ClusterViewEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
