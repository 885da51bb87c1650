/*
 * Exposes a script function that passes each argument array unchanged to a fresh TOOCTALFunc and
 * returns its result, listed in the MATH category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.TOOCTALFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 将一个十进制数转化为八进制数
 */
@CBBFunc
public class TOOCTAL extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new TOOCTALFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
