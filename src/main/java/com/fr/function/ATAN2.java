/*
 * Script function marked @CBBFunc that forwards its argument array to a new ATAN2Func on every
 * call and is grouped under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ATAN2Func;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ATAN2Func
 */
@CBBFunc
public class ATAN2 extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ATAN2Func().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
