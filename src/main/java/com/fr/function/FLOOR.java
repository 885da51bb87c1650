/*
 * Script function whose run hands the raw argument array to a freshly created FLOORFunc and
 * returns its result, typed MATH.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.FLOORFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class FLOOR extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new FLOORFunc().call(args);
    }


    @Override
    public Function.Type getType() {
        return MATH;
    }
}
