package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * CEILING(x[, step]): x rounded up to a multiple of step (1 by default).
 */
public class CEILINGFunc extends BaseFunc {

    public CEILINGFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        double x = number(args[0]);
        double step = args.length > 1 ? number(args[1]) : 1;
        return step == 0 ? 0 : MathFunc.result(round(x / step) * step);
    }

    /** Rounds to a whole number: up here, down in FLOOR. */
    protected double round(double x) {
        return Math.ceil(x);
    }
}
