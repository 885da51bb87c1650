/*
 * Returns the smallest of the gathered numbers; with no numbers, orElse yields 0.
 */
package com.fr.cbb.func.impl.math;

import java.util.Arrays;

public class MINFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        return Arrays.stream(numbers).min().orElse(0);
    }
}
