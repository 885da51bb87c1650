package com.fr.cbb.func.impl.math;

public class PRODUCTFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        double product = 1;
        for (double x : numbers) {
            product *= x;
        }
        return product;
    }
}
