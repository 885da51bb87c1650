/*
 * Script function marked @CBBFunc that forwards its argument array to a new ASINFunc on every call
 * and is grouped under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ASINFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ASINFunc
 */
@CBBFunc
public class ASIN extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ASINFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
