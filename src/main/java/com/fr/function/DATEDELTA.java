/*
 * Script function marked @CBBFunc that hands every call's argument array to a new DATEDELTAFunc
 * instance and reports the DATETIME type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATEDELTAFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATEDELTAFunc
 */
@CBBFunc
public class DATEDELTA extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATEDELTAFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
