/*
 * Returns the tangent of an angle given in radians.
 */
package com.fr.cbb.func.impl.math;

public class TANFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.tan(x);
    }
}
