/*
 * Script function that builds a new FINDFunc on each run, passes the arguments straight through
 * and reports the TEXT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.FINDFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class FIND extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new FINDFunc().call(args);
    }


    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
