/*
 * Script function marked @CBBFunc that forwards its argument array to a new COUNTFunc on every
 * call and is grouped under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.COUNTFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.COUNTFunc
 */
@CBBFunc
public class COUNT extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new COUNTFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
