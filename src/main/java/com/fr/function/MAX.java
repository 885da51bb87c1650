/*
 * Formula function MAX that passes its arguments unchanged to MAXFunc, returns whatever it yields,
 * and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.MAXFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class MAX extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new MAXFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
