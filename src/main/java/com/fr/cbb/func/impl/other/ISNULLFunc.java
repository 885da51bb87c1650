/*
 * Returns true when the argument is empty according to isNull or is the empty string.
 */
package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;

public class ISNULLFunc extends BaseFunc {

    public ISNULLFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return isNull(args[0]) || "".equals(args[0]);
    }
}
