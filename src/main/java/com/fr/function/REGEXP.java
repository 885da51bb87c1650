/*
 * Exposes a text-category formula function that builds a new REGEXPFunc on every run and returns
 * its call result unchanged.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.REGEXPFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class REGEXP extends AbstractFunction {

    public Object run(Object[] args) {
        return new REGEXPFunc().call(args);
    }

    public Function.Type getType() {
        return Function.TEXT;
    }
}
