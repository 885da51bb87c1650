/*
 * Pairs each value with the weight at the same index and divides the weighted sum by the total
 * weight.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;
import com.fr.general.FArray;

/**
 * WEIGHTEDAVERAGE(values, weights): the sum of value times weight over the sum of the weights.
 */
public class WEIGHTEDAVERAGEFunc extends BaseFunc {

    public WEIGHTEDAVERAGEFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        FArray<Object> values = array(args[0]);
        FArray<Object> weights = array(args[1]);
        // The arrays are paired by index, so a length mismatch is rejected before any element is
        // read.
        if (values.length() != weights.length()) {
            throw new IllegalArgumentException("values and weights differ in length");
        }
        double sum = 0;
        double weightSum = 0;
        for (int i = 0; i < values.length(); i++) {
            // For values 1 and 3 with weights 1 and 3, sum reaches 1 + 9 = 10 and weightSum
            // reaches 4, giving 2.5.
            sum += number(values.elementAt(i)) * number(weights.elementAt(i));
            weightSum += number(weights.elementAt(i));
        }
        // Weights that total zero give infinity or NaN, which result turns into an error.
        return MathFunc.result(sum / weightSum);
    }
}
