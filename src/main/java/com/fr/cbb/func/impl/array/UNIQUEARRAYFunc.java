/*
 * Keeps the first occurrence of each distinct value, in order, with equality decided by
 * ComparatorUtils.equals.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;

import java.util.ArrayList;
import java.util.List;

public class UNIQUEARRAYFunc extends ArrayFunc {

    public UNIQUEARRAYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> list = new ArrayList<Object>();
        for (Object value : array(args[0])) {
            // Each value is checked against every value kept so far, so n elements cost up to
            // about n*n/2 comparisons.
            if (list.stream().noneMatch(kept -> ComparatorUtils.equals(kept, value))) {
                list.add(value);
            }
        }
        return new FArray<Object>(list);
    }
}
