/*
 * Finds the first argument's text inside the second's and returns its 1-based position, or 0 when
 * absent; an optional third argument gives the 1-based start.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class FINDFunc extends BaseFunc {

    public FINDFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        int start = args.length > 2 ? integer(args[2]) : 1;
        if (start < 1) {
            throw new IllegalArgumentException("start must be at least 1");
        }
        // indexOf gives -1 when absent, so adding 1 yields 0; finding "b" in "abc" from 1 gives
        // indexOf 1, so the result is 2.
        return text(args[1]).indexOf(text(args[0]), start - 1) + 1;
    }
}
