/*
 * Finds the first element of the second argument that ComparatorUtils.equals matches to the first
 * argument, and gives its 1-based position, or 0 when no element matches.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;

public class INARRAYFunc extends ArrayFunc {

    public INARRAYFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        FArray<Object> array = array(args[1]);
        for (int i = 0; i < array.length(); i++) {
            if (ComparatorUtils.equals(args[0], array.elementAt(i))) {
                // Positions are 1-based, so 0 stays free to mean not found.
                return i + 1;
            }
        }
        return 0;
    }
}
