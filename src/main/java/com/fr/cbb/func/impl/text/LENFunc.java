/*
 * Returns the number of UTF-16 chars in the argument's text form.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class LENFunc extends BaseFunc {

    public LENFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).length();
    }
}
