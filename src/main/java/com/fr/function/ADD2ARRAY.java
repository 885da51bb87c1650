/*
 * AbstractCellFunction subclass marked @CBBFunc; run hands the argument array to a fresh
 * ADD2ARRAYFunc each call and getType reports ARRAY.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.ADD2ARRAYFunc;
import com.fr.script.AbstractCellFunction;

/**
 * @see com.fr.cbb.func.impl.array.ADD2ARRAYFunc
 */
@CBBFunc
public class ADD2ARRAY extends AbstractCellFunction {

    @Override
    public Object run(Object[] args) {
        return new ADD2ARRAYFunc().call(args);
    }

    @Override
    public Type getType() {
        return ARRAY;
    }
}
