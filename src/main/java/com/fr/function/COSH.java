/*
 * Script function marked @CBBFunc that hands every call's arguments to a new COSHFunc instance and
 * reports the MATH type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.COSHFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.COSHFunc
 */
@CBBFunc
public class COSH extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new COSHFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
