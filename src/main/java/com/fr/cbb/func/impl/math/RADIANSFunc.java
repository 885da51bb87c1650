/*
 * Converts an angle from degrees to radians, so 180 gives π.
 */
package com.fr.cbb.func.impl.math;

public class RADIANSFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.toRadians(x);
    }
}
