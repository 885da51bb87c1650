/*
 * Script function whose run builds a fresh EVENFunc, hands it the argument array and returns its
 * result; type is MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.EVENFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class EVEN extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new EVENFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
