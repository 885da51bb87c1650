/*
 * Exposes a text-category formula function; each run constructs a new REPLACEFunc and passes the
 * raw arguments straight to its call method.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.REPLACEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class REPLACE extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new REPLACEFunc().call(args);
    }

    public Function.Type getType() {
        return Function.TEXT;
    }
}
