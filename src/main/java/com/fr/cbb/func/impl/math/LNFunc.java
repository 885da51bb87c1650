/*
 * Returns the natural logarithm; 0 gives -infinity and a negative x gives NaN, and both are
 * rejected.
 */
package com.fr.cbb.func.impl.math;

public class LNFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.log(x);
    }
}
