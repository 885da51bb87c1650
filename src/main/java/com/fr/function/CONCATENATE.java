/*
 * Script function marked @CBBFunc that hands every call's argument array to a new CONCATENATEFunc
 * instance and reports the TEXT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.CONCATENATEFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.text.CONCATENATEFunc
 */
@CBBFunc
public class CONCATENATE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new CONCATENATEFunc().call(args);
    }

    @Override
    public Type getType() {
        return TEXT;
    }
}
