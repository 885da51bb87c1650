package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * PROMOTION(a, b): the rise of a over b, (a - b) / |b|.
 */
public class PROMOTIONFunc extends BaseFunc {

    public PROMOTIONFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        double b = number(args[1]);
        if (b == 0) {
            throw new ArithmeticException("division by zero");
        }
        return asNumber((number(args[0]) - b) / Math.abs(b));
    }
}
