/*
 * Returns the numeric char value of the first character; empty text makes charAt throw.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class CODEFunc extends BaseFunc {

    public CODEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return (int) text(args[0]).charAt(0);
    }
}
