/*
 * Exposes a script function that passes each argument array unchanged to a fresh UUIDFunc and
 * returns its result, listed in the OTHER category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.other.UUIDFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 用于生产一个随机的UUID。
 */
@CBBFunc
public class UUID extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new UUIDFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return OTHER;
    }

}
