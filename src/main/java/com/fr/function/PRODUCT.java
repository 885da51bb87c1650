/*
 * Formula function PRODUCT that passes its arguments unchanged to PRODUCTFunc, returns whatever it
 * yields, and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.PRODUCTFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class PRODUCT extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new PRODUCTFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
