/*
 * Exposes a script function that passes each argument array unchanged to a fresh UPPERFunc and
 * returns its result, listed in the TEXT category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.UPPERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

/**
 * 函数帮助文档：
 * 将字符串转换为大写形式
 */
@CBBFunc
public class UPPER extends AbstractFunction {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        return new UPPERFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
