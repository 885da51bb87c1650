/*
 * Repeats the text the given number of times; zero gives empty text and a negative count throws.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class REPEATFunc extends BaseFunc {

    public REPEATFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).repeat(integer(args[1]));
    }
}
