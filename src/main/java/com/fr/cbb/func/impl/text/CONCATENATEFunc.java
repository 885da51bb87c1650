/*
 * Joins the text of every value, with arrays spread out by flatten, in order and with no
 * separator.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class CONCATENATEFunc extends BaseFunc {

    public CONCATENATEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object value : flatten(args)) {
            sb.append(text(value));
        }
        return sb.toString();
    }
}
