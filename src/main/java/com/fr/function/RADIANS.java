/*
 * Formula function RADIANS that passes its arguments unchanged to RADIANSFunc, returns whatever it
 * yields, and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.RADIANSFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class RADIANS extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new RADIANSFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
