/*
 * Formula function MONTH that passes its arguments unchanged to MONTHFunc, returns whatever it
 * yields, and reports the datetime type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.MONTHFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class MONTH extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new MONTHFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
