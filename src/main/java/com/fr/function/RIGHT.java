/*
 * Exposes a text-category formula function whose run builds a new RIGHTFunc each call and returns
 * that object's call result directly.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.RIGHTFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class RIGHT extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new RIGHTFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return Function.TEXT;
    }
}
