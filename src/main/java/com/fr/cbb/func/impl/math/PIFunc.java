/*
 * Returns the constant π as a double and reads no arguments.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

public class PIFunc extends BaseFunc {

    public PIFunc() {
        super(0);
    }

    @Override
    protected Object compute(Object[] args) {
        return Math.PI;
    }
}
