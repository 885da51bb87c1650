/*
 * Exposes a script function that forwards its arguments unchanged to a new TRIMFunc per call and
 * returns its result, listed in the TEXT category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.TRIMFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 去除文本两边的空格
 */
@CBBFunc
public class TRIM extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new TRIMFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
