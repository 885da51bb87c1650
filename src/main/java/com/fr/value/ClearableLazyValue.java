package com.fr.value;

/**
 * A value computed on first use and kept until drop() clears it.
 */
public abstract class ClearableLazyValue<T> {

    private T value;
    private boolean computed;

    protected abstract T compute();

    public T getValue() {
        if (!computed) {
            value = compute();
            computed = true;
        }
        return value;
    }

    public void drop() {
        computed = false;
        value = null;
    }
}
