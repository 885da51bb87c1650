/*
 * Script function that delegates each call to a newly built ISNULLFunc with the same arguments and
 * reports the OTHER type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.other.ISNULLFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ISNULL extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new ISNULLFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return OTHER;
    }
}
