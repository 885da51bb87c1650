/*
 * Script function that hands each run's arguments to a new INDEXOFFunc and returns its result
 * under the TEXT category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.INDEXOFFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class INDEXOF extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new INDEXOFFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
