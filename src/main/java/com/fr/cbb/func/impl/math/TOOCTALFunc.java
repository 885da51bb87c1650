/*
 * Writes the truncated whole part of a number in octal; the int cast keeps the low 32 bits, so 8
 * gives 10.
 */
package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

public class TOOCTALFunc extends BaseFunc {

    public TOOCTALFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return Integer.toOctalString((int) (long) number(args[0]));
    }
}
