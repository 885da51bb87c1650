/*
 * Exposes a text-category formula function whose run builds a new STARTWITHFunc and returns its
 * call result for the arguments.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.STARTWITHFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class STARTWITH extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new STARTWITHFunc().call(args);
    }

    public Function.Type getType() {
        return Function.TEXT;
    }
}
