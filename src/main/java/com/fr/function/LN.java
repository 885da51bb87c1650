/*
 * Script function that builds a new LNFunc on each run, passes arguments unchanged and reports the
 * MATH type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.LNFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class LN extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new LNFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
