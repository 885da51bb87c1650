/*
 * Script function that delegates each call to a new ENMONEYFunc with the same argument array and
 * reports the TEXT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.ENMONEYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ENMONEY extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new ENMONEYFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
