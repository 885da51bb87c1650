/*
 * Script function marked @CBBFunc that forwards its whole argument array to a new DATEDIFFunc on
 * every call and is grouped under DATETIME.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATEDIFFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATEDIFFunc
 */
@CBBFunc
public class DATEDIF extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATEDIFFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
