/*
 * Gives the elements of the argument in reverse order; a non-array argument gives a one-element
 * array.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;

import java.util.Collections;
import java.util.List;

public class REVERSEARRAYFunc extends ArrayFunc {

    public REVERSEARRAYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> list = list(args[0]);
        // Only the copy made by list is reversed, so the argument's array keeps its order.
        Collections.reverse(list);
        return new FArray<Object>(list);
    }
}
