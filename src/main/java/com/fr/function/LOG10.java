/*
 * Script function that delegates every call to a newly built LOG10Func with the same arguments and
 * reports MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.LOG10Func;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class LOG10 extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new LOG10Func().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
