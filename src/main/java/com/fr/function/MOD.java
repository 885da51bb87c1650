/*
 * Formula function MOD that passes its arguments unchanged to MODFunc, returns whatever it yields,
 * and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.MODFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class MOD extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new MODFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
