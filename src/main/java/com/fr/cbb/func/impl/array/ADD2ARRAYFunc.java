/*
 * Inserts the second argument's elements into a copy of the first array, at the optional 1-based
 * position in the third argument, or else at the end.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;

import java.util.List;

public class ADD2ARRAYFunc extends ArrayFunc {

    public ADD2ARRAYFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> list = list(args[0]);
        // Position 1 inserts at the front; a position outside 1 to size+1 throws, which call turns
        // into ERROR_VALUE.
        list.addAll(args.length > 2 ? integer(args[2]) - 1 : list.size(), list(args[1]));
        return new FArray<Object>(list);
    }
}
