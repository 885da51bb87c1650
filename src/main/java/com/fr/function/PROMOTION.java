/*
 * Formula function PROMOTION that passes its arguments unchanged to PROMOTIONFunc, returns
 * whatever it yields, and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.PROMOTIONFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class PROMOTION extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new PROMOTIONFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
