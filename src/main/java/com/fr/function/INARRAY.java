/*
 * Script function whose run builds a fresh INARRAYFunc, passes the arguments through and returns
 * its result, typed as ARRAY.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.INARRAYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class INARRAY extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new INARRAYFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return ARRAY;
    }
}
