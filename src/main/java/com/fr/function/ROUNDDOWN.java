/*
 * Exposes a math-category formula function that passes its arguments to a newly made ROUNDDOWNFunc
 * and returns whatever that call produces.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ROUNDDOWNFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ROUNDDOWN extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new ROUNDDOWNFunc().call(args);
    }

    public Function.Type getType() {
        return Function.MATH;
    }
}
