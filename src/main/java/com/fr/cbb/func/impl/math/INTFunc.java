/*
 * Rounds toward negative infinity, so 2.5 gives 2 and -2.5 gives -3.
 */
package com.fr.cbb.func.impl.math;

public class INTFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.floor(x);
    }
}
