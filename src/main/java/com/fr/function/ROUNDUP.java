/*
 * Exposes a math-category formula function whose run creates a new ROUNDUPFunc per call and
 * returns its result for the arguments.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.ROUNDUPFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ROUNDUP extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new ROUNDUPFunc().call(args);
    }

    public Function.Type getType() {
        return Function.MATH;
    }

}
