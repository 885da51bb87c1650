/*
 * Script function whose run constructs a new DAYSOFQUARTERFunc, forwards the argument array
 * unchanged and returns its result; type is DATETIME.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DAYSOFQUARTERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class DAYSOFQUARTER extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new DAYSOFQUARTERFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
