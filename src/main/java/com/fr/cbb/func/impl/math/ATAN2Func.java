package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * The angle of the point (x, y): ATAN2(x, y).
 */
public class ATAN2Func extends BaseFunc {

    public ATAN2Func() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return MathFunc.result(Math.atan2(number(args[1]), number(args[0])));
    }
}
