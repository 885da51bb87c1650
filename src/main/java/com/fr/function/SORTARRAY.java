/*
 * Exposes an array-category formula function that creates a new SORTARRAYFunc on every run and
 * returns its call result unchanged.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.SORTARRAYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SORTARRAY extends AbstractFunction {
    public Object run(Object[] args) {
        return new SORTARRAYFunc().call(args);
    }

    public Function.Type getType() {
        return Function.ARRAY;
    }
}
