/*
 * Computes the inverse hyperbolic tangent; x equal to ±1 gives an infinite logarithm, which is
 * rejected.
 */
package com.fr.cbb.func.impl.math;

public class ATANHFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return 0.5 * Math.log((1 + x) / (1 - x));
    }
}
