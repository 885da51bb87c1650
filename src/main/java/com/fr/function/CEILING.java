/*
 * Script function marked @CBBFunc that hands every call's arguments to a new CEILINGFunc instance
 * and reports the MATH type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.CEILINGFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.CEILINGFunc
 */
@CBBFunc
public class CEILING extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new CEILINGFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
