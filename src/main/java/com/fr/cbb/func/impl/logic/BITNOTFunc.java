/*
 * Gives the bitwise complement of an integer, which equals -x - 1, so 5 gives -6.
 */
package com.fr.cbb.func.impl.logic;

import com.fr.cbb.func.impl.BaseFunc;

public class BITNOTFunc extends BaseFunc {

    public BITNOTFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return ~integer(args[0]);
    }
}
