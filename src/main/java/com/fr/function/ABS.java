/*
 * Script function marked @CBBFunc that forwards its argument array to a new ABSFunc on every call
 * and is grouped under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ABSFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ABSFunc
 */
@CBBFunc
public class ABS extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ABSFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
