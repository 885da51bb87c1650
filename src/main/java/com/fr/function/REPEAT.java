/*
 * Exposes a text-category formula function that hands its argument array to a freshly built
 * REPEATFunc and returns the result as is.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.REPEATFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class REPEAT extends AbstractFunction {
    public Object run(Object[] args) {
        return new REPEATFunc().call(args);
    }

    public Function.Type getType() {
        return Function.TEXT;
    }
}
