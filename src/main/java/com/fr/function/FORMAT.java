/*
 * Script function that delegates each call to a newly built FORMATFunc with the same arguments and
 * reports the TEXT category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.FORMATFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class FORMAT extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new FORMATFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
