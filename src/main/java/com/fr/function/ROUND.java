/*
 * Exposes a math-category formula function; run constructs a fresh ROUNDFunc for every call and
 * returns its result for the given arguments.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ROUNDFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ROUND extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ROUNDFunc().call(args);
    }

    public Function.Type getType() {
        return Function.MATH;
    }

}
