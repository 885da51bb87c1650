package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * How many non-empty values the arguments hold, arrays spread out.
 */
public class COUNTFunc extends BaseFunc {

    public COUNTFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return flatten(args).size();
    }
}
