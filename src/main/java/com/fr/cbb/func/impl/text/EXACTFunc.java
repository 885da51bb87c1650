/*
 * Compares the text forms of its two arguments case-sensitively and returns true only when they
 * are identical.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class EXACTFunc extends BaseFunc {

    public EXACTFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).equals(text(args[1]));
    }
}
