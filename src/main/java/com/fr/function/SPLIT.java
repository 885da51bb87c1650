/*
 * Exposes a text-category formula function; each run constructs a new SPLITFunc and returns what
 * its call gives for the arguments.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.SPLITFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SPLIT extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new SPLITFunc().call(args);
    }

    public Function.Type getType() {
        return Function.TEXT;
    }
}
