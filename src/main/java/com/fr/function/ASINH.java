/*
 * Script function marked @CBBFunc; run passes the arguments to a freshly created ASINHFunc and
 * getType places it under MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ASINHFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ASINHFunc
 */
@CBBFunc
public class ASINH extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ASINHFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
