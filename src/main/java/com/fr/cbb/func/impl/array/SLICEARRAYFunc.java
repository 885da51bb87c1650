/*
 * Gives the elements from a 1-based start position through an optional end position, both
 * inclusive, with the end clipped to the size.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;

import java.util.List;

public class SLICEARRAYFunc extends ArrayFunc {

    public SLICEARRAYFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> list = list(args[0]);
        int end = args.length > 2 ? Math.min(integer(args[2]), list.size()) : list.size();
        // The end of subList is exclusive, so start 2 and end 3 keep elements 2 and 3; a start
        // more than one past the end throws and gives ERROR_VALUE.
        return new FArray<Object>(list.subList(integer(args[1]) - 1, end));
    }
}
