/*
 * Turns a code into one character; the cast keeps the low 16 bits, so 65 gives "A".
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class CHARFunc extends BaseFunc {

    public CHARFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return String.valueOf((char) integer(args[0]));
    }
}
