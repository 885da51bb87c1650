/*
 * Formula function MEDIAN that passes its arguments unchanged to MEDIANFunc, returns whatever it
 * yields, and reports the other type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.other.MEDIANFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class MEDIAN extends AbstractFunction {

    @Override
    public Object run(Object[] args) {

        return new MEDIANFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return OTHER;
    }
}
