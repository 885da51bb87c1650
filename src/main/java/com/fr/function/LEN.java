/*
 * Script function that forwards each call's arguments to a newly created LENFunc and reports
 * itself under the TEXT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.LENFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class LEN extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new LENFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
