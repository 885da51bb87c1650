/*
 * Formula function RAND that passes its arguments unchanged to RANDFunc, returns whatever it
 * yields, and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.RANDFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class RAND extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new RANDFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
