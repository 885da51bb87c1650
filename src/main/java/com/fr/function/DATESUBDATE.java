/*
 * Script function marked @CBBFunc that hands every call's whole argument array to a new
 * DATESUBDATEFunc instance and reports the DATETIME type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATESUBDATEFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATESUBDATEFunc
 */
@CBBFunc
public class DATESUBDATE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATESUBDATEFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
