/*
 * Gives read access to the nodes this node knows, either all nodes or members only, as nodes or as
 * ids, and refresh takes in a new transport view.
 */
package com.fr.cluster.core;

import com.fr.stable.Filter;

import java.util.List;

public interface ClusterView {

    String getCurrentId();

    ClusterNode getCurrent();

    ClusterNode getNodeById(String id);

    List<ClusterNode> listNodes();

    List<ClusterNode> listNodes(Filter<ClusterNode> filter);

    List<String> listNodesIds();

    List<ClusterNode> listMemberNodes();

    List<String> listMemberNodesIds();

    void refresh(FineView newView);
}
