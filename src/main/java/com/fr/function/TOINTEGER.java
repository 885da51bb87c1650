/*
 * Exposes a script function that hands its whole argument array to a new TOINTEGERFunc on every
 * call and files itself under the TEXT category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.TOINTEGERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TOINTEGER extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new TOINTEGERFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
