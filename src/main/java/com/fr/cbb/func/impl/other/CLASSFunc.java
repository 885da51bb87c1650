/*
 * Returns the fully qualified runtime class name of the argument.
 */
package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * The class name of the value.
 */
public class CLASSFunc extends BaseFunc {

    public CLASSFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        // A null has no class, and calling getClass on it would throw a NullPointerException, so
        // it is rejected first with a clearer message.
        if (args[0] == null) {
            throw new IllegalArgumentException("no value");
        }
        return args[0].getClass().getName();
    }
}
