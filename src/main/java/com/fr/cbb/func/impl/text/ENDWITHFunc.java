/*
 * Reports whether the first text ends with the second; an empty suffix always matches.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class ENDWITHFunc extends BaseFunc {

    public ENDWITHFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).endsWith(text(args[1]));
    }
}
