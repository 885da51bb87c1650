/*
 * Returns the cosine of an angle given in radians.
 */
package com.fr.cbb.func.impl.math;

public class COSFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.cos(x);
    }
}
