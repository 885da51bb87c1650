/*
 * Returns the character at a 0-based index of the text as a one-character string; an index outside
 * the text throws StringIndexOutOfBoundsException.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class INDEXOFFunc extends BaseFunc {

    public INDEXOFFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return String.valueOf(text(args[0]).charAt(integer(args[1])));
    }
}
