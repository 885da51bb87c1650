/*
 * Script function that creates a LOWERFunc per run, passes the argument array straight through and
 * reports the TEXT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.LOWERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class LOWER extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new LOWERFunc().call(args);
    }


    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
