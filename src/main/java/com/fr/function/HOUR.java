/*
 * Script function that creates a new HOURFunc per run, forwards the argument array unchanged and
 * reports the DATETIME type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.HOURFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class HOUR extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new HOURFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
