/*
 * Script function marked @CBBFunc; run passes the whole argument array to a freshly created
 * DATEINYEARFunc and getType places it under DATETIME.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATEINYEARFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATEINYEARFunc
 */
@CBBFunc
public class DATEINYEAR extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATEINYEARFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
