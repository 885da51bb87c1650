/*
 * Counts the ways to choose k items from n using the multiplicative formula in double arithmetic.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * COMBIN(n, k): the number of ways to choose k of n.
 */
public class COMBINFunc extends BaseFunc {

    public COMBINFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        int n = integer(args[0]);
        int k = integer(args[1]);
        if (k < 0 || n < k) {
            throw new ArithmeticException("k out of 0..n");
        }
        double result = 1;
        for (int i = 1; i <= k; i++) {
            // Each partial result is itself a binomial coefficient; for C(5,2), i=1 gives 4·1/1=4
            // and i=2 gives 4·5/2=10.
            result = result * (n - k + i) / i;
        }
        return asNumber(Math.rint(result));
    }
}
