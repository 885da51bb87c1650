/*
 * Script function marked @CBBFunc that forwards its argument array to a new CORRELFunc on every
 * call and is grouped under OTHER.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.other.CORRELFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.other.CORRELFunc
 */
@CBBFunc
public class CORREL extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new CORRELFunc().call(args);
    }

    @Override
    public Type getType() {
        return OTHER;
    }
}
