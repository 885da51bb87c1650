/*
 * Writes the truncated whole part of a number in binary; the int cast keeps the low 32 bits, so -1
 * gives thirty-two 1s.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

public class TOBINARYFunc extends BaseFunc {

    public TOBINARYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return Integer.toBinaryString((int) (long) number(args[0]));
    }
}
