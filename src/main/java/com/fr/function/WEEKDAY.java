/*
 * Exposes a script function that forwards its arguments unchanged to a new WEEKDAYFunc per call
 * and returns its result, listed in the DATETIME category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.WEEKDAYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 返回某日期是星期几
 */
@CBBFunc
public class WEEKDAY extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new WEEKDAYFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
