/*
 * Script function whose run builds a fresh LUNARFunc, hands it the raw arguments and returns its
 * result; type DATETIME.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.LUNARFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class LUNAR extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new LUNARFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
