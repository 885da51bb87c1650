/*
 * Returns the absolute value of one number through MathFunc's domain check.
 */
package com.fr.cbb.func.impl.math;

public class ABSFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        return Math.abs(x);
    }
}
