/*
 * Formula function MINUTE that passes its arguments unchanged to MINUTEFunc, returns whatever it
 * yields, and reports the datetime type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.MINUTEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class MINUTE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new MINUTEFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
