/*
 * Returns the hyperbolic cosine; a large |x| overflows to infinity, which is rejected.
 */
package com.fr.cbb.func.impl.math;

public class COSHFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.cosh(x);
    }
}
