/*
 * Sorts a copy of the array: numbers come first in ascending numeric order, then every other value
 * by its text.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;

import java.util.List;

public class SORTARRAYFunc extends ArrayFunc {

    public SORTARRAYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> list = list(args[0]);
        // List.sort is stable, so values that compare equal, such as 1 and 1.0, keep their order.
        list.sort(SORTARRAYFunc::compare);
        return new FArray<Object>(list);
    }

    /** Numbers first, by value; other values by their text. */
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Exactly one side is a number here, and the number sorts first, so 5 comes before "abc".
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        // Text compares by UTF-16 char values, so "B" sorts before "a"; null elements compare as
        // empty text.
        return text(a).compareTo(text(b));
    }
}
