/*
 * Holds a merge view's creator, merged members and sub-views as given; the lists are stored and
 * returned without copying, so changes made by the caller show through.
 */
package com.fr.cluster.engine.member.view;

import com.fr.cluster.core.ClusterMergeView;
import com.fr.cluster.core.ClusterNode;

import java.util.List;

public class FineClusterMergeView implements ClusterMergeView {

    private final ClusterNode creator;
    private final List<ClusterNode> members;
    private final List<MergeSubView> subViews;

    public FineClusterMergeView(ClusterNode creator, List<ClusterNode> members, List<MergeSubView> subViews) {
        this.creator = creator;
        this.members = members;
        this.subViews = subViews;
    }

    @Override
    public ClusterNode getCreator() {
        return creator;
    }

    @Override
    public List<ClusterNode> getMembers() {
        return members;
    }

    @Override
    public List<MergeSubView> getSubViews() {
        return subViews;
    }
}
