/*
 * Picks an element of the array by 1-based position; negative positions count from the end.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;

public class INDEXOFARRAYFunc extends ArrayFunc {

    public INDEXOFARRAYFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        FArray<Object> array = array(args[0]);
        int i = integer(args[1]);
        // For example, -1 maps to index length-1, the last element, and 2 maps to index 1.
        return array.elementAt(i < 0 ? array.length() + i : i - 1);
    }
}
