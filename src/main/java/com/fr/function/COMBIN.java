/*
 * Script function marked @CBBFunc; run passes the arguments to a freshly created COMBINFunc and
 * getType places it under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.COMBINFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.COMBINFunc
 */
@CBBFunc
public class COMBIN extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new COMBINFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
