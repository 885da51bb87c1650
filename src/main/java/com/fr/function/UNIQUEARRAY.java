/*
 * Exposes a cell-aware script function, built on AbstractCellFunction, that forwards its arguments
 * to a new UNIQUEARRAYFunc per call and is listed under ARRAY.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.UNIQUEARRAYFunc;
import com.fr.script.AbstractCellFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 筛选数组中的唯一值
 */
@CBBFunc
public class UNIQUEARRAY extends AbstractCellFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
       return new UNIQUEARRAYFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return ARRAY;
    }
}
