package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * LOG(x[, base]): the logarithm of x, base 10 by default.
 */
public class LOGFunc extends BaseFunc {

    public LOGFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        double base = args.length > 1 ? number(args[1]) : 10;
        return MathFunc.result(Math.log(number(args[0])) / Math.log(base));
    }
}
