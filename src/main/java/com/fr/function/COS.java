/*
 * Script function marked @CBBFunc; run passes the arguments to a freshly created COSFunc and
 * getType places it under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.COSFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.COSFunc
 */
@CBBFunc
public class COS extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new COSFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
