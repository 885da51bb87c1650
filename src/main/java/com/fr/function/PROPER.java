/*
 * Formula function PROPER that passes its arguments unchanged to PROPERFunc, returns whatever it
 * yields, and reports the text type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.PROPERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class PROPER extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new PROPERFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
