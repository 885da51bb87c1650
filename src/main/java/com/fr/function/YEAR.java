/*
 * Exposes a script function that forwards its arguments unchanged to a new YEARFunc per call and
 * returns its result, listed in the DATETIME category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.YEARFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 返回某日期对应的年份
 */
@CBBFunc
public class YEAR extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new YEARFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
