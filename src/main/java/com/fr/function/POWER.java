/*
 * Formula function POWER that passes its arguments unchanged to POWERFunc, returns whatever it
 * yields, and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.POWERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class POWER extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new POWERFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
