package com.fr.cluster.core;

import java.util.EnumMap;
import java.util.Map;

/**
 * One node of the cluster, known by its id; equal ids mean the same node.
 */
public class ClusterNode {

    private final String id;
    private final Map<NodeTrait.Type, NodeTrait<?>> traits = new EnumMap<NodeTrait.Type, NodeTrait<?>>(NodeTrait.Type.class);
    private volatile ClusterNodeState state = ClusterNodeState.Member;

    public ClusterNode(String id, long startTime) {
        this.id = id;
        traits.put(NodeTrait.Type.START_TIME, new NodeTrait<Long>(startTime));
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

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> NodeTrait<T> getTrait(NodeTrait.Type type) {
        return (NodeTrait<T>) traits.get(type);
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
