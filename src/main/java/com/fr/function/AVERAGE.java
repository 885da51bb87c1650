/*
 * Script function marked @CBBFunc that hands every call's arguments to a new AVERAGEFunc instance
 * and reports the MATH type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.AVERAGEFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.math.AVERAGEFunc
 */
@CBBFunc
public class AVERAGE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new AVERAGEFunc().call(args);
    }

    @Override
    public Type getType() {
        return MATH;
    }
}
