/*
 * Returns the last n characters, with n defaulting to 1 and capped at the text length, so "abc"
 * with 5 gives "abc"; a negative n throws.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class RIGHTFunc extends BaseFunc {

    public RIGHTFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        String s = text(args[0]);
        int n = args.length > 1 ? integer(args[1]) : 1;
        return s.substring(s.length() - Math.min(n, s.length()));
    }
}
