/*
 * Returns the sign of a number as -1, 0 or 1.
 */
package com.fr.cbb.func.impl.math;

public class SIGNFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.signum(x);
    }
}
