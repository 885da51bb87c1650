package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;
import java.util.List;

/**
 * A function of all numbers among its arguments, arrays spread out and empty values left out.
 */
public abstract class AggregateFunc extends BaseFunc {

    protected AggregateFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> values = flatten(args);
        double[] numbers = new double[values.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = number(values.get(i));
        }
        return MathFunc.result(apply(numbers));
    }

    protected abstract double apply(double[] numbers);
}
