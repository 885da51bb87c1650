/*
 * Computes the Pearson correlation in two passes over paired arrays: the first finds the means and
 * the second accumulates the deviations.
 */
package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;
import com.fr.cbb.func.impl.math.MathFunc;
import com.fr.general.FArray;

/**
 * CORREL(a, b): the Pearson correlation of two arrays of equal length.
 */
public class CORRELFunc extends BaseFunc {

    public CORRELFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        FArray<Object> a = array(args[0]);
        FArray<Object> b = array(args[1]);
        int n = a.length();
        // Empty arrays are rejected here as well, because n is later a divisor.
        if (n != b.length() || n == 0) {
            throw new IllegalArgumentException("arrays differ in length");
        }
        double sumA = 0;
        double sumB = 0;
        for (int i = 0; i < n; i++) {
            sumA += number(a.elementAt(i));
            sumB += number(b.elementAt(i));
        }
        double cov = 0;
        double varA = 0;
        double varB = 0;
        // For a = 1,2,3 and b = 2,4,6, the deviations are -1,0,1 and -2,0,2, so cov=4, varA=2 and
        // varB=8, giving 4/√16 = 1.
        for (int i = 0; i < n; i++) {
            double da = number(a.elementAt(i)) - sumA / n;
            double db = number(b.elementAt(i)) - sumB / n;
            cov += da * db;
            varA += da * da;
            varB += db * db;
        }
        // A constant array makes its variance 0, so 0/0 gives NaN, which result rejects.
        return MathFunc.result(cov / Math.sqrt(varA * varB));
    }
}
