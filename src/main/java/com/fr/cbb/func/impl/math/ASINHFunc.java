/*
 * Computes the inverse hyperbolic sine on |x| and then restores the sign, so negative inputs
 * mirror positive ones.
 */
package com.fr.cbb.func.impl.math;

public class ASINHFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.copySign(Math.log(Math.abs(x) + Math.sqrt(x * x + 1)), x);
    }
}
