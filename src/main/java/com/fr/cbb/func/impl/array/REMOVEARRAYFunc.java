/*
 * Removes count elements, one by default, from a copy of the array, starting at a 1-based
 * position.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;

import java.util.List;

public class REMOVEARRAYFunc extends ArrayFunc {

    public REMOVEARRAYFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> list = list(args[0]);
        int from = integer(args[1]) - 1;
        int count = args.length > 2 ? integer(args[2]) : 1;
        // The end is clipped to the size, so removing 5 from position 3 of a 4-element array drops
        // elements 3 and 4; a start beyond size+1 throws and gives ERROR_VALUE.
        list.subList(from, Math.min(from + count, list.size())).clear();
        return new FArray<Object>(list);
    }
}
