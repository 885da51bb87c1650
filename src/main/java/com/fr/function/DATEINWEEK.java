/*
 * Script function marked @CBBFunc that forwards its whole argument array to a new DATEINWEEKFunc
 * on every call and is grouped under DATETIME.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATEINWEEKFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.datetime.DATEINWEEKFunc
 */
@CBBFunc
public class DATEINWEEK extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new DATEINWEEKFunc().call(args);
    }

    @Override
    public Type getType() {
        return DATETIME;
    }
}
