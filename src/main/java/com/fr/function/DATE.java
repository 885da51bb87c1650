/*
 * Script function marked @CBBFunc; run passes the arguments to a freshly created DATEFunc and
 * getType places it under DATETIME.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATEFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATEFunc
 */
@CBBFunc
public class DATE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATEFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
