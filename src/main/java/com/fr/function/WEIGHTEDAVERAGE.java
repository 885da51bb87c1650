/*
 * Exposes a script function that passes each argument array unchanged to a fresh
 * WEIGHTEDAVERAGEFunc and returns its result, listed in the MATH category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.WEIGHTEDAVERAGEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 计算数组内各个数字的加权平均值
 */
@CBBFunc
public class WEIGHTEDAVERAGE extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new WEIGHTEDAVERAGEFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
