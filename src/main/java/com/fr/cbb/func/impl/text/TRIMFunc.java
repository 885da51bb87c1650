/*
 * Strips leading and trailing whitespace, then collapses each run of spaces to a single space;
 * tabs inside the text stay.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class TRIMFunc extends BaseFunc {

    public TRIMFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).trim().replaceAll(" {2,}", " ");
    }
}
