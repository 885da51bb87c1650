package com.fr.cluster;

import com.fr.cluster.core.ClusterView;
import com.fr.cluster.engine.lock.LocalLockFactory;
import com.fr.cluster.engine.member.view.StandaloneClusterView;
import com.fr.cluster.lock.ClusterLockFactory;

/**
 * Cluster access from anywhere. Until the cluster engine starts (and after it stops), the view holds
 * only this node and the locks are local.
 */
public class ClusterBridge {

    private static final ClusterView STANDALONE_VIEW = new StandaloneClusterView();
    private static final ClusterLockFactory LOCAL_LOCKS = new LocalLockFactory();

    private static volatile ClusterView view = STANDALONE_VIEW;
    private static volatile ClusterLockFactory lockFactory = LOCAL_LOCKS;

    private ClusterBridge() {
    }

    public static ClusterView getView() {
        return view;
    }

    public static ClusterLockFactory getLockFactory() {
        return lockFactory;
    }

    /**
     * Serves the cluster's view and locks; nulls bring back the standalone ones.
     */
    public static void setCluster(ClusterView clusterView, ClusterLockFactory clusterLocks) {
        view = clusterView == null ? STANDALONE_VIEW : clusterView;
        lockFactory = clusterLocks == null ? LOCAL_LOCKS : clusterLocks;
    }
}
