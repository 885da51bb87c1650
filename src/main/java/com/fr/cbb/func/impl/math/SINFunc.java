/*
 * Returns the sine of an angle given in radians.
 */
package com.fr.cbb.func.impl.math;

public class SINFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.sin(x);
    }
}
