/*
 * Script function marked @CBBFunc that forwards its argument array to a new CODEFunc on every call
 * and is grouped under TEXT.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.CODEFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.text.CODEFunc
 */
@CBBFunc
public class CODE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new CODEFunc().call(args);
    }

    @Override
    public Type getType() {
        return TEXT;
    }
}
