package com.fr.cbb.func.impl.math;

public class AVERAGEFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        double sum = 0;
        for (double x : numbers) {
            sum += x;
        }
        return sum / numbers.length;
    }
}
