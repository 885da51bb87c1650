/*
 * Describes a merge of partitions: the creator and members of the merged view, plus one
 * MergeSubView for each partition that existed before, each with its own creator and members, as
 * built by ClusterEngineUtils.translateMergeSubView.
 */
package com.fr.cluster.core;

import java.util.List;

public interface ClusterMergeView {

    ClusterNode getCreator();

    List<ClusterNode> getMembers();

    List<MergeSubView> getSubViews();

    /**
     * One partition before the merge.
     */
    class MergeSubView {

        private final ClusterNode creator;
        private final List<ClusterNode> members;

        public MergeSubView(ClusterNode creator, List<ClusterNode> members) {
            this.creator = creator;
            // The list is stored as given, not copied.
            this.members = members;
        }

        public ClusterNode getCreator() {
            return creator;
        }

        public List<ClusterNode> getMembers() {
            return members;
        }
    }
}
