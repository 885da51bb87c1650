/*
 * Script function that builds a new JOINARRAYFunc per run, forwards the arguments unchanged and
 * reports the ARRAY function type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.JOINARRAYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class JOINARRAY extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new JOINARRAYFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return ARRAY;
    }
}
