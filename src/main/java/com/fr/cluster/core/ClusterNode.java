package com.fr.cluster.core;

/**
 * One node of the cluster, known by its id; equal ids mean the same node.
 */
public class ClusterNode {

    private final String id;
    private final NodeTrait<Long> startTime;
    private volatile ClusterNodeState state = ClusterNodeState.Member;

    public ClusterNode(String id, long startTime) {
        this.id = id;
        this.startTime = new NodeTrait<Long>(startTime);
    }

    public String getID() {
        return id;
    }

    public ClusterNodeState getState() {
        return state;
    }

    public void setState(ClusterNodeState state) {
        this.state = state;
    }

    /**
     * The trait of the type; START_TIME is the only type.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> NodeTrait<T> getTrait(NodeTrait.Type type) {
        return (NodeTrait<T>) startTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClusterNode && id.equals(((ClusterNode) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
