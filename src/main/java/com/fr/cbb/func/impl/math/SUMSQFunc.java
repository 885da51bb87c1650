/*
 * Adds the squares of the gathered numbers, so 3 and 4 give 25; an empty list gives 0.
 */
package com.fr.cbb.func.impl.math;

public class SUMSQFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        double sum = 0;
        for (double x : numbers) {
            sum += x * x;
        }
        return sum;
    }
}
