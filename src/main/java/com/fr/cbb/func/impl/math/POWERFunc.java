/*
 * Raises x to the power y with Math.pow; a NaN result such as (-8)^0.5, or an overflow, is
 * rejected.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

public class POWERFunc extends BaseFunc {

    public POWERFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return MathFunc.result(Math.pow(number(args[0]), number(args[1])));
    }
}
