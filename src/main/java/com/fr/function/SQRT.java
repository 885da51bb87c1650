/*
 * Exposes a math-category formula function that delegates each run to a new SQRTFunc and returns
 * its result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.SQRTFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SQRT extends AbstractFunction {

    public Object run(Object[] args) {
        return new SQRTFunc().call(args);
    }

    public Function.Type getType() {
        return Function.MATH;
    }

}
