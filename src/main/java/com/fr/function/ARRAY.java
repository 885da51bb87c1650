/*
 * AbstractCellFunction subclass marked @CBBFunc that passes each call's arguments to a new
 * ARRAYFunc and reports the ARRAY type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.ARRAYFunc;
import com.fr.script.AbstractCellFunction;

/**
 * @see com.fr.cbb.func.impl.array.ARRAYFunc
 */
@CBBFunc
public class ARRAY extends AbstractCellFunction {

    @Override
    public Object run(Object[] args) {
        return new ARRAYFunc().call(args);
    }

    @Override
    public Type getType() {
        return ARRAY;
    }
}
