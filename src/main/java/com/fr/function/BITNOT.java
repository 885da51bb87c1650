/*
 * Script function marked @CBBFunc that forwards its argument array to a new BITNOTFunc on every
 * call and is grouped under LOGIC.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.logic.BITNOTFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.logic.BITNOTFunc
 */
@CBBFunc
public class BITNOT extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new BITNOTFunc().call(args);
    }

    @Override
    public Type getType() {
        return LOGIC;
    }
}
