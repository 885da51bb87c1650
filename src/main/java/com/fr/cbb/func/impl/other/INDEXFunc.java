package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;
import com.fr.general.ComparatorUtils;

/**
 * INDEX(key, v1, v2, ...): the 1-based position of key among the v's, their count plus one when absent.
 */
public class INDEXFunc extends BaseFunc {

    public INDEXFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        for (int i = 1; i < args.length; i++) {
            if (ComparatorUtils.equals(args[0], args[i])) {
                return i;
            }
        }
        return args.length;
    }
}
