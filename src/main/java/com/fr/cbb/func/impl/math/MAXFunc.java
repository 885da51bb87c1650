package com.fr.cbb.func.impl.math;

public class MAXFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        double max = numbers.length == 0 ? 0 : numbers[0];
        for (double x : numbers) {
            max = Math.max(max, x);
        }
        return max;
    }
}
