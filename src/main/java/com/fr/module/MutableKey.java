package com.fr.module;

/**
 * The key of values that modules add with Activator.addMutable and read with findMutable.
 */
public class MutableKey<T> {

    private final String name;

    public MutableKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
