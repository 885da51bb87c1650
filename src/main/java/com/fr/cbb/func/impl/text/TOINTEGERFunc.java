/*
 * Converts the argument through the number helper; the cast to long drops any fraction toward
 * zero, so -2.7 becomes -2 before asNumber wraps it.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class TOINTEGERFunc extends BaseFunc {

    public TOINTEGERFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return asNumber((long) number(args[0]));
    }
}
