/*
 * Script function marked @CBBFunc; run passes the whole argument array to a freshly created
 * DATEINMONTHFunc and getType places it under DATETIME.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATEINMONTHFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATEINMONTHFunc
 */
@CBBFunc
public class DATEINMONTH extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATEINMONTHFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
