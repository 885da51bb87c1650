/*
 * Script function whose run hands the raw arguments to a freshly created ENDWITHFunc and returns
 * its result, typed as TEXT.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.ENDWITHFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ENDWITH extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new ENDWITHFunc().call(args);
    }


    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
