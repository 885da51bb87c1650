/*
 * Script function marked @CBBFunc that hands every call's arguments to a new ACOSHFunc instance
 * and reports the MATH type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ACOSHFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.ACOSHFunc
 */
@CBBFunc
public class ACOSH extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ACOSHFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
