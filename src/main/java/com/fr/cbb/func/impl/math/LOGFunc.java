package com.fr.cbb.func.impl.math;

import com.fr.cbb.func.impl.BaseFunc;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * LOG(x[, base]): the logarithm of x, base 10 by default.
 */
public class LOGFunc extends BaseFunc {

    private static final MathContext SIGNIFICANT_DIGITS = new MathContext(15);

    public LOGFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        double base = args.length > 1 ? number(args[1]) : 10;
        if (base == 10) {
            return MathFunc.result(Math.log10(number(args[0])));
        }
        double quotient = Math.log(number(args[0])) / Math.log(base);
        // a quotient of two rounded logarithms may miss a short decimal (LOG(125, 5) = 3) by a bit or two
        double decimal = new BigDecimal(quotient).round(SIGNIFICANT_DIGITS).doubleValue();
        return MathFunc.result(Math.abs(decimal - quotient) <= 2 * Math.ulp(quotient) ? decimal : quotient);
    }
}
