/*
 * Returns the hyperbolic sine; a large |x| overflows to infinity, which is rejected.
 */
package com.fr.cbb.func.impl.math;

public class SINHFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.sinh(x);
    }
}
