/*
 * Formula function MID that passes its arguments unchanged to MIDFunc, returns whatever it yields,
 * and reports the text type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.MIDFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class MID extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new MIDFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
