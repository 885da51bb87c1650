/*
 * Exposes a formula function listed under the logic category; run creates a new REVERSEFunc per
 * call and returns what it computes.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.logic.REVERSEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class REVERSE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new REVERSEFunc().call(args);
    }

    public Function.Type getType() {
        return Function.LOGIC;
    }

}
