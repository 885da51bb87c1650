/*
 * Script function that creates a new DATETONUMBERFunc on each run, passes it the argument array
 * unchanged and reports the DATETIME type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DATETONUMBERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class DATETONUMBER extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new DATETONUMBERFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
