package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * MOD(a, b): the remainder of a / b, with the sign of b.
 */
public class MODFunc extends BaseFunc {

    public MODFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        double a = number(args[0]);
        double b = number(args[1]);
        if (b == 0) {
            throw new ArithmeticException("division by zero");
        }
        return asNumber(a - b * Math.floor(a / b));
    }
}
