package com.fr.cbb.func.impl.array;

import com.fr.cbb.func.impl.BaseFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the array functions: the elements of an array argument as a list one may change.
 */
abstract class ArrayFunc extends BaseFunc {

    ArrayFunc(int minArgs) {
        super(minArgs);
    }

    static List<Object> list(Object value) {
        List<Object> list = new ArrayList<Object>();
        for (Object element : array(value)) {
            list.add(element);
        }
        return list;
    }
}
