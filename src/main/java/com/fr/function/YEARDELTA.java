/*
 * Exposes a script function that passes each argument array unchanged to a fresh YEARDELTAFunc and
 * returns its result, listed in the DATETIME category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.YEARDELTAFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 返回两日期之间相差的年数
 */
@CBBFunc
public class YEARDELTA extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
       return new YEARDELTAFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
