/*
 * Script function marked @CBBFunc; run passes the arguments to a freshly created CLASSFunc and
 * getType places it under OTHER.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.other.CLASSFunc;
import com.fr.script.AbstractFunction;

/**
 * @see com.fr.cbb.func.impl.other.CLASSFunc
 */
@CBBFunc
public class CLASS extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return new CLASSFunc().call(args);
    }

    @Override
    public Type getType() {
        return OTHER;
    }
}
