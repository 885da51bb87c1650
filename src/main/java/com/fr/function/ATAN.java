/*
 * Script function marked @CBBFunc that hands every call's arguments to a new ATANFunc instance and
 * reports the MATH type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ATANFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ATANFunc
 */
@CBBFunc
public class ATAN extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ATANFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
