/*
 * Script function that creates an INDEXOFARRAYFunc on every run, forwards the argument array
 * unchanged and reports the ARRAY function type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.INDEXOFARRAYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class INDEXOFARRAY extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new INDEXOFARRAYFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return ARRAY;
    }
}
