/*
 * Multiplies the gathered numbers starting from 1, so an empty list gives 1.
 */
package com.fr.cbb.func.impl.math;

import java.util.Arrays;

public class PRODUCTFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        return Arrays.stream(numbers).reduce(1, (a, b) -> a * b);
    }
}
