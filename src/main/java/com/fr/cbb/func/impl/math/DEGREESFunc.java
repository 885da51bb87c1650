/*
 * Converts an angle from radians to degrees, so π gives 180.
 */
package com.fr.cbb.func.impl.math;

public class DEGREESFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.toDegrees(x);
    }
}
