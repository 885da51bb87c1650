/*
 * Script function marked @CBBFunc that hands every call's arguments to a new CNMONEYFunc instance
 * and reports the TEXT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.CNMONEYFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.text.CNMONEYFunc
 */
@CBBFunc
public class CNMONEY extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new CNMONEYFunc().call(args);
    }

    @Override
    public Type getType() {
        return TEXT;
    }
}
