/*
 * Script function that builds a new ENCODEFunc on each run, passes the argument array unchanged
 * and reports the REPORT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.report.ENCODEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ENCODE extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new ENCODEFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return REPORT;
    }
}
