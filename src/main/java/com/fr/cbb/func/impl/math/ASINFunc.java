/*
 * Returns the arc sine in radians; an input outside -1..1 gives NaN, which is rejected.
 */
package com.fr.cbb.func.impl.math;

public class ASINFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.asin(x);
    }
}
