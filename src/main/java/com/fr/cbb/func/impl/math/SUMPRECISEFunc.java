package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;
import java.math.BigDecimal;

/**
 * The exact decimal sum of the numbers, arrays spread out.
 */
public class SUMPRECISEFunc extends BaseFunc {

    public SUMPRECISEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object value : flatten(args)) {
            sum = sum.add(new BigDecimal(text(value).trim()));
        }
        return sum;
    }
}
