/*
 * Script function marked @CBBFunc; run passes the whole argument array to a freshly created
 * BITOPERATIONFunc and getType places it under LOGIC.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.logic.BITOPERATIONFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.logic.BITOPERATIONFunc
 */
@CBBFunc
public class BITOPERATION extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new BITOPERATIONFunc().call(args);
    }

    @Override
    public Type getType() {
        return LOGIC;
    }
}
