/*
 * Exposes a script function that forwards its arguments unchanged to a new TRUNCFunc per call and
 * returns its result, listed in the MATH category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.TRUNCFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 截取一个数（返回数字类型）
 */
@CBBFunc
public class TRUNC extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new TRUNCFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
