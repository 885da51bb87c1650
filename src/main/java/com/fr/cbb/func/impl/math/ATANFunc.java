/*
 * Returns the arc tangent in radians, within -π/2..π/2, of one number.
 */
package com.fr.cbb.func.impl.math;

public class ATANFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.atan(x);
    }
}
