package com.fr.cbb.func.impl.math;

public class MINFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        double min = numbers.length == 0 ? 0 : numbers[0];
        for (double x : numbers) {
            min = Math.min(min, x);
        }
        return min;
    }
}
