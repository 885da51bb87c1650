/*
 * Script function whose run creates a fresh DECODEFunc, passes the arguments through and returns
 * its result; the type is REPORT.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.report.DECODEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class DECODE extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new DECODEFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return REPORT;
    }
}
