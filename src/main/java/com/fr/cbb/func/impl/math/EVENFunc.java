package com.fr.cbb.func.impl.math;

/**
 * x rounded away from zero to an even whole number.
 */
public class EVENFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        double v = Math.ceil(Math.abs(x));
        if (v % 2 != 0) {
            v++;
        }
        return x < 0 ? -v : v;
    }
}
