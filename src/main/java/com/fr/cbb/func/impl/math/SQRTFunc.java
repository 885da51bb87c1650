/*
 * Returns the square root; a negative x gives NaN, which is rejected.
 */
package com.fr.cbb.func.impl.math;

public class SQRTFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.sqrt(x);
    }
}
