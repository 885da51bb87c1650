/*
 * Script function marked @CBBFunc that hands every call's whole argument array to a new
 * DATEINQUARTERFunc instance and reports the DATETIME type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATEINQUARTERFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATEINQUARTERFunc
 */
@CBBFunc
public class DATEINQUARTER extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATEINQUARTERFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
