/*
 * Script function that forwards every call's arguments to a newly created DEGREESFunc and reports
 * itself under the MATH type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.DEGREESFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class DEGREES extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new DEGREESFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return MATH;
    }
}
