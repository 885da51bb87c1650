/*
 * Script function that creates an ENNUMBERFunc per run, forwards the arguments unchanged and
 * returns its result under the TEXT type.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.ENNUMBERFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class ENNUMBER extends AbstractFunction {
    @Override
    public Object run(Object[] args) {
        return new ENNUMBERFunc().call(args);
    }

    @Override
    public Function.Type getType() {
        return TEXT;
    }
}
