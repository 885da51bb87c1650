package com.fr.value;

/**
 * A ClearableLazyValue safe for several threads: the value is computed once until dropped.
 */
public abstract class AtomicClearableLazyValue<T> extends ClearableLazyValue<T> {

    @Override
    public synchronized T getValue() {
        return super.getValue();
    }

    @Override
    public synchronized void drop() {
        super.drop();
    }
}
