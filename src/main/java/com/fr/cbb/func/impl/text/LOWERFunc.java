/*
 * Lower-cases the argument's text form using the default locale's rules.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class LOWERFunc extends BaseFunc {

    public LOWERFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).toLowerCase();
    }
}
