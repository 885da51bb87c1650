/*
 * Writes a money amount in English capitals as dollars and cents, rounded half-up to two decimals,
 * with MINUS for negatives.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ENMONEYFunc extends BaseFunc {

    public ENMONEYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        BigDecimal amount = NUMTOFunc.decimal(args[0]).setScale(2, RoundingMode.HALF_UP);
        StringBuilder sb = new StringBuilder(amount.signum() < 0 ? "MINUS " : "");
        amount = amount.abs();
        // longValueExact throws ArithmeticException when the dollars exceed the long range.
        long dollars = amount.toBigInteger().longValueExact();
        int cents = amount.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        // Dollars appear when they are non-zero, or when the amount is zero, giving "ZERO
        // DOLLARS".
        if (dollars > 0 || cents == 0) {
            sb.append(ENNUMBERFunc.words(dollars)).append(dollars == 1 ? " DOLLAR" : " DOLLARS");
        }
        if (cents > 0) {
            // AND joins the two parts only when dollars are present, so 1.01 gives "ONE DOLLAR AND
            // ONE CENT" and 0.05 gives "FIVE CENTS".
            sb.append(dollars > 0 ? " AND " : "").append(ENNUMBERFunc.words(cents)).append(cents == 1 ? " CENT" : " CENTS");
        }
        return sb.toString();
    }
}
