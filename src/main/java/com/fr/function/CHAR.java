/*
 * Script function marked @CBBFunc that forwards its argument array to a new CHARFunc on every call
 * and is grouped under TEXT.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.CHARFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.text.CHARFunc
 */
@CBBFunc
public class CHAR extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new CHARFunc().call(args);
    }

    @Override
    public Type getType() {
        return TEXT;
    }
}
