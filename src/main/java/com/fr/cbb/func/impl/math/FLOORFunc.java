package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * FLOOR(x[, step]): x rounded down to a multiple of step (1 by default).
 */
public class FLOORFunc extends BaseFunc {

    public FLOORFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        double x = number(args[0]);
        double step = args.length > 1 ? number(args[1]) : 1;
        return step == 0 ? 0 : MathFunc.result(Math.floor(x / step) * step);
    }
}
