/*
 * Gives the logical negation of the argument, read as a boolean by bool.
 */
package com.fr.cbb.func.impl.logic;

import com.fr.cbb.func.impl.BaseFunc;

public class REVERSEFunc extends BaseFunc {

    public REVERSEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return !bool(args[0]);
    }
}
