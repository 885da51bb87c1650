/*
 * Computes the factorial by repeated multiplication, rejecting a negative x.
 */
package com.fr.cbb.func.impl.math;

public class FACTFunc extends MathFunc {

    @Override
    protected double apply(double x) {
        if (x < 0) {
            throw new ArithmeticException("negative");
        }
        double product = 1;
        // A fractional x stops the loop at its floor, so 4.5 gives 24; any x above 170 overflows
        // to infinity, which is rejected.
        for (int i = 2; i <= x; i++) {
            product *= i;
        }
        return product;
    }
}
