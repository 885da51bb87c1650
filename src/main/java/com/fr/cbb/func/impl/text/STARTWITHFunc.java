/*
 * Tells whether the first argument's text begins with the second's; an empty prefix gives true.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class STARTWITHFunc extends BaseFunc {

    public STARTWITHFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).startsWith(text(args[1]));
    }
}
