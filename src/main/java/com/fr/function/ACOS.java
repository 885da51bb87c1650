/*
 * Script function marked @CBBFunc; run passes the arguments to a freshly created ACOSFunc and
 * getType places it under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ACOSFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ACOSFunc
 */
@CBBFunc
public class ACOS extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ACOSFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
