package com.fr.cbb.func.impl.math;

/**
 * FLOOR(x[, step]): x rounded down to a multiple of step (1 by default).
 */
public class FLOORFunc extends CEILINGFunc {

    @Override
    protected double round(double x) {
        return Math.floor(x);
    }
}
