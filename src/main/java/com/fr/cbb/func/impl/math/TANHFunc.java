/*
 * Returns the hyperbolic tangent, which always lies within -1..1.
 */
package com.fr.cbb.func.impl.math;

public class TANHFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.tanh(x);
    }
}
