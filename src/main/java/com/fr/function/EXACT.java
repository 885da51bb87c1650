/*
 * Script function that forwards each call's arguments to a newly created EXACTFunc and reports
 * itself under the TEXT category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.EXACTFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class EXACT extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new EXACTFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
