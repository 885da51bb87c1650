/*
 * Script function that delegates every run to a new EXPFunc with the unchanged arguments and
 * reports the MATH function type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.EXPFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class EXP extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new EXPFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
