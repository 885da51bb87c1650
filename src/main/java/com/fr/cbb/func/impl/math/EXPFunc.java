/*
 * Returns e raised to x; a large x overflows to infinity, which is rejected.
 */
package com.fr.cbb.func.impl.math;

public class EXPFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.exp(x);
    }
}
