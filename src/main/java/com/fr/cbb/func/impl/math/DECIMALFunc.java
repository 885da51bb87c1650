package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;
import java.math.BigDecimal;

/**
 * The number as an exact decimal, read from its text.
 */
public class DECIMALFunc extends BaseFunc {

    public DECIMALFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return new BigDecimal(text(args[0]).trim());
    }
}
