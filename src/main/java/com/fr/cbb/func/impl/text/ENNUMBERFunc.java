/*
 * Spells a number in English capitals: MINUS for a negative value, the whole part by words, then
 * each fractional digit after POINT. words splits the integer into groups of three digits, from
 * lowest to highest, and spells each group through hundreds with its scale word.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

import java.math.BigDecimal;

public class ENNUMBERFunc extends BaseFunc {

    /**
     * Holds the words for 0-19; it spells the teens directly and the single digits after POINT.
     */
    private static final String[] SMALL = {"ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT",
            "NINE", "TEN", "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN",
            "NINETEEN"};
    /**
     * Indexed by the tens digit; entries 0 and 1 are empty because values below 20 come from
     * SMALL.
     */
    private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY",
            "NINETY"};
    /**
     * Indexed by the group's position in thousands, one entry per group a long can hold.
     */
    private static final String[] SCALES = {"", " THOUSAND", " MILLION", " BILLION", " TRILLION", " QUADRILLION",
            " QUINTILLION"};

    public ENNUMBERFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        BigDecimal value = NUMTOFunc.decimal(args[0]);
        // stripTrailingZeros makes 2.50 read "TWO POINT FIVE", and toPlainString avoids exponent
        // notation such as 1E+3.
        String plain = value.abs().stripTrailingZeros().toPlainString();
        StringBuilder sb = new StringBuilder(value.signum() < 0 ? "MINUS " : "");
        // longValueExact throws ArithmeticException when the whole part exceeds the long range.
        sb.append(words(value.abs().toBigInteger().longValueExact()));
        int point = plain.indexOf('.');
        if (point >= 0) {
            sb.append(" POINT");
            // Digits are read one by one, so 3.14 gives "THREE POINT ONE FOUR".
            for (char c : plain.substring(point + 1).toCharArray()) {
                sb.append(' ').append(SMALL[c - '0']);
            }
        }
        return sb.toString();
    }

    /** n (not negative) in English words, with AND before the tens as British English says them. */
    static String words(long n) {
        if (n == 0) {
            return SMALL[0];
        }
        String result = "";
        // Each pass takes the lowest three digits and then divides n by 1000, so 1234567 yields
        // the groups 567, 234 and 1.
        for (int scale = 0; n > 0; scale++, n /= 1000) {
            int group = (int) (n % 1000);
            if (group > 0) {
                // A last group below 100 with higher groups present gets AND, so 1005 reads "ONE
                // THOUSAND AND FIVE"; zero groups are skipped, so 1000 reads "ONE THOUSAND".
                String part = (scale == 0 && group < 100 && n >= 1000 ? "AND " : "") + hundreds(group) + SCALES[scale];
                // Higher groups are prepended, because the loop visits the groups from lowest to
                // highest.
                result = result.isEmpty() ? part : part + " " + result;
            }
        }
        return result;
    }

    /**
     * Spells 1..999 in words; a zero hundreds digit or a zero remainder drops that part.
     */
    private static String hundreds(int n) {
        String s = n >= 100 ? SMALL[n / 100] + " HUNDRED" : "";
        int rest = n % 100;
        if (rest == 0) {
            return s;
        }
        // Values below 20 use SMALL directly; above that, 42 gives "FORTY TWO" and 40 gives just
        // "FORTY".
        String tens = rest < 20 ? SMALL[rest] : TENS[rest / 10] + (rest % 10 > 0 ? " " + SMALL[rest % 10] : "");
        // AND joins the hundreds to the rest, so 115 gives "ONE HUNDRED AND FIFTEEN".
        return s.isEmpty() ? tens : s + " AND " + tens;
    }
}
