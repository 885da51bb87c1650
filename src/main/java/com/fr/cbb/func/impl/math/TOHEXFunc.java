/*
 * Writes the truncated whole part of a number in hexadecimal; the int cast keeps the low 32 bits,
 * so -1 gives ffffffff.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

public class TOHEXFunc extends BaseFunc {

    public TOHEXFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return Integer.toHexString((int) (long) number(args[0]));
    }
}
