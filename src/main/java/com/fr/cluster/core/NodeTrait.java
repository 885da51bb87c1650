/*
 * Holds one comparable value of a node, such as its start time, and orders traits by that value.
 */
package com.fr.cluster.core;

public class NodeTrait<T extends Comparable<T>> implements Comparable<NodeTrait<T>> {

    private final T value;

    public NodeTrait(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    @Override
    public int compareTo(NodeTrait<T> o) {
        // A null value on this side throws NullPointerException.
        return value.compareTo(o.value);
    }

    public enum Type {
        START_TIME
    }
}
