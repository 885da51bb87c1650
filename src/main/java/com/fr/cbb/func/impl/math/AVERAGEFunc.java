/*
 * Divides SUM's total by the count of numbers; with no numbers, 0/0 gives NaN, which is an error.
 */
package com.fr.cbb.func.impl.math;

public class AVERAGEFunc extends SUMFunc {

    @Override
    protected double apply(double[] numbers) {
        return super.apply(numbers) / numbers.length;
    }
}
