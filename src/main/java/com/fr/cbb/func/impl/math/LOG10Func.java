/*
 * Returns the base-10 logarithm; 0 or a negative x gives a value that is rejected.
 */
package com.fr.cbb.func.impl.math;

public class LOG10Func extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.log10(x);
    }
}
