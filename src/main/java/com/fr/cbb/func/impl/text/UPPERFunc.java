/*
 * Upper-cases the argument's text form using the default locale's rules.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class UPPERFunc extends BaseFunc {

    public UPPERFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return text(args[0]).toUpperCase();
    }
}
