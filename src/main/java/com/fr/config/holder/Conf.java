/*
 * Holds one setting; the value is volatile, so a set on one thread shows in later gets on other
 * threads.
 */
package com.fr.config.holder;

public class Conf<T> {

    private volatile T value;

    public Conf(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
