/*
 * Returns a uniform random double in [0, 1) from Math.random, drawn anew on each call.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

public class RANDFunc extends BaseFunc {

    public RANDFunc() {
        super(0);
    }

    @Override
    protected Object compute(Object[] args) {
        return Math.random();
    }
}
