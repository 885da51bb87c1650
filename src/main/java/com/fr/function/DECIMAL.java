/*
 * Script function that delegates each run to a newly built DECIMALFunc with the given arguments
 * and reports the MATH function type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.DECIMALFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class DECIMAL extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new DECIMALFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
