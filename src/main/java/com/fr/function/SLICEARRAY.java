/*
 * Exposes an array-category cell function whose run passes the arguments to a newly built
 * SLICEARRAYFunc and returns its result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.array.SLICEARRAYFunc;
import com.fr.script.AbstractCellFunction;
import com.fr.stable.script.Function;


@CBBFunc
public class SLICEARRAY extends AbstractCellFunction {

    @Override
    public Object run(Object[] args) {
        return new SLICEARRAYFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return Function.ARRAY;
    }
}
