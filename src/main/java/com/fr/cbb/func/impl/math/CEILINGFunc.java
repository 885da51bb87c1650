package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
        if (step == 0) {
            return 0;
        }
        BigDecimal decimalStep = BigDecimal.valueOf(step);
        return MathFunc.result(BigDecimal.valueOf(x).divide(decimalStep, 0, rounding()).multiply(decimalStep).doubleValue());
    }

    /** Rounds the quotient to a whole number: up here, down in FLOOR. */
    protected RoundingMode rounding() {
        return RoundingMode.CEILING;
    }
}
