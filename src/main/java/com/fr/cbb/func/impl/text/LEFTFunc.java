/*
 * Returns the first n characters of the text, with n defaulting to 1 and capped at the text
 * length.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class LEFTFunc extends BaseFunc {

    public LEFTFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        String s = text(args[0]);
        int n = args.length > 1 ? integer(args[1]) : 1;
        // A negative n makes substring throw.
        return s.substring(0, Math.min(n, s.length()));
    }
}
