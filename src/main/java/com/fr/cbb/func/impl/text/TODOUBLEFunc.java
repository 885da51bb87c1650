/*
 * Converts the argument through the inherited number helper and returns that value.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class TODOUBLEFunc extends BaseFunc {

    public TODOUBLEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return number(args[0]);
    }
}
