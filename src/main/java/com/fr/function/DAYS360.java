/*
 * Script function that delegates every call to a newly built DAYS360Func with the same arguments
 * and reports the DATETIME category.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.DAYS360Func;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class DAYS360 extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new DAYS360Func().call(args);
    }

    @Override
    public Function.Type getType() {
        return DATETIME;
    }
}
