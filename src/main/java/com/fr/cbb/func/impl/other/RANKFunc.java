package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * RANK(x, array[, order]): the rank of x in the array, largest first unless order is non-zero.
 */
public class RANKFunc extends BaseFunc {

    public RANKFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        double x = number(args[0]);
        boolean ascending = args.length > 2 && number(args[2]) != 0;
        int rank = 1;
        boolean found = false;
        for (Object value : array(args[1])) {
            double v = number(value);
            found |= v == x;
            if (ascending ? v < x : v > x) {
                rank++;
            }
        }
        if (!found) {
            throw new IllegalArgumentException("not in the array");
        }
        return rank;
    }
}
