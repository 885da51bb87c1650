package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * A function of all numbers among its arguments, arrays spread out and empty values left out.
 */
public abstract class AggregateFunc extends BaseFunc {

    protected AggregateFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return MathFunc.result(apply(flatten(args).stream().mapToDouble(BaseFunc::number).toArray()));
    }

    protected abstract double apply(double[] numbers);
}
