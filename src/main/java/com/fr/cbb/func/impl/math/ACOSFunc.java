/*
 * Returns the arc cosine in radians; an input outside -1..1 gives NaN, which is rejected.
 */
package com.fr.cbb.func.impl.math;

public class ACOSFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.acos(x);
    }
}
