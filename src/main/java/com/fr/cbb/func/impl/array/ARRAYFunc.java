/*
 * Builds an array of the arguments in their given order; with no arguments the array is empty.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;

public class ARRAYFunc extends ArrayFunc {

    public ARRAYFunc() {
        super(0);
    }

    @Override
    protected Object compute(Object[] args) {
        return new FArray<Object>(args);
    }
}
