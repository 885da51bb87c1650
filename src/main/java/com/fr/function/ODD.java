/*
 * Formula function ODD that passes its arguments unchanged to ODDFunc, returns whatever it yields,
 * and reports the math type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ODDFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ODD extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new ODDFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
