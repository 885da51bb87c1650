/*
 * Script function marked @CBBFunc; run passes the arguments to a freshly created ATANHFunc and
 * getType places it under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ATANHFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ATANHFunc
 */
@CBBFunc
public class ATANH extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ATANHFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
