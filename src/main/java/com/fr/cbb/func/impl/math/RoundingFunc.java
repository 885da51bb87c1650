package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds a number (read from its text, so 2.345 is exact) to a number of decimal digits, 0 by default.
 */
public abstract class RoundingFunc extends BaseFunc {

    private final RoundingMode mode;

    protected RoundingFunc(int minArgs, RoundingMode mode) {
        super(minArgs);
        this.mode = mode;
    }

    @Override
    protected Object compute(Object[] args) {
        int digits = args.length > 1 ? integer(args[1]) : 0;
        BigDecimal rounded = new BigDecimal(text(args[0]).trim()).setScale(digits, mode);
        return asNumber(rounded.doubleValue());
    }
}
