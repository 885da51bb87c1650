package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * A math function of one number; a result out of range is ERROR_VALUE.
 */
public abstract class MathFunc extends BaseFunc {

    protected MathFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return result(apply(number(args[0])));
    }

    protected abstract double apply(double x);

    /** The value as a number; NaN and infinity (a value out of the function's domain) are an error. */
    public static Number result(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new ArithmeticException("out of domain");
        }
        return asNumber(value);
    }
}
