/*
 * Answers every query from one node built from MachineMarker's id and start time, so node lists,
 * id lists and member lists each hold just that node. Each list is a new ArrayList per call, so
 * callers may modify it without affecting later answers. refresh throws, as there is no other view
 * to take in.
 */
package com.fr.cluster.engine.member.view;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterView;
import com.fr.cluster.core.FineView;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.stable.Filter;
import com.fr.stable.Filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view of a node outside a cluster: the current node alone.
 */
public class StandaloneClusterView implements ClusterView {

    private final ClusterNode current = new ClusterNode(MachineMarker.currentID(), MachineMarker.startTime());

    @Override
    public String getCurrentId() {
        return current.getID();
    }

    @Override
    public ClusterNode getCurrent() {
        return current;
    }

    @Override
    public ClusterNode getNodeById(String id) {
        // Any other id, null included, gives null.
        return current.getID().equals(id) ? current : null;
    }

    @Override
    public List<ClusterNode> listNodes() {
        return listNodes(null);
    }

    @Override
    public List<ClusterNode> listNodes(Filter<ClusterNode> filter) {
        // The filter only decides whether the single node appears, so the result has zero or one
        // element.
        return Filters.accept(filter, current) ? new ArrayList<ClusterNode>(Collections.singletonList(current)) : new ArrayList<ClusterNode>();
    }

    @Override
    public List<String> listNodesIds() {
        return new ArrayList<String>(Collections.singletonList(current.getID()));
    }

    @Override
    public List<ClusterNode> listMemberNodes() {
        return listNodes();
    }

    @Override
    public List<String> listMemberNodesIds() {
        return listNodesIds();
    }

    @Override
    public void refresh(FineView newView) {
        throw new UnsupportedOperationException("[Cluster] The standalone view does not refresh.");
    }
}
