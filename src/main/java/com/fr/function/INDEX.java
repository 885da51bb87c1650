/*
 * Script function that delegates each call to a newly created INDEXFunc with the same arguments
 * and reports the OTHER type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.other.INDEXFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class INDEX extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new INDEXFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return OTHER;
    }
}
