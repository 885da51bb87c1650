/*
 * Holds the formula language's array value as a growable list. Items are appended or read by
 * zero-based index, and iteration runs over that list. Two arrays are equal when their lists hold
 * equal items in the same order.
 */
package com.fr.general;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The array value of the formula language.
 */
public class FArray<T> implements Iterable<T> {

    private final List<T> list;

    public FArray() {
        this.list = new ArrayList<T>();
    }

    public FArray(T[] items) {
        // Copies the items into a new ArrayList so that add works, since Arrays.asList alone gives
        // a fixed-size list.
        this.list = new ArrayList<T>(Arrays.asList(items));
    }

    public FArray(java.util.Collection<? extends T> items) {
        this.list = new ArrayList<T>(items);
    }

    public void add(T item) {
        list.add(item);
    }

    public int length() {
        return list.size();
    }

    public T elementAt(int index) {
        return list.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        return list.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FArray && list.equals(((FArray<?>) o).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        // Joins each item's String.valueOf with commas and no spaces, so a null item shows as
        // null; for example 1, null, 3 gives 1,null,3.
        return list.stream().map(String::valueOf).collect(Collectors.joining(","));
    }
}
