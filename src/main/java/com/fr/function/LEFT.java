/*
 * Script function whose run creates a fresh LEFTFunc, hands it the argument array and returns its
 * result; type is TEXT.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.LEFTFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class LEFT extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new LEFTFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
