/*
 * Writes a number in Chinese numerals, either digit by digit or, when the second argument is true,
 * in spoken form with units. The spoken form builds the integer part with the recursive words and
 * split pair, and reads out each fraction digit after a point sign.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

import java.math.BigDecimal;

public class NUMTOFunc extends BaseFunc {

    private static final String DIGITS = "〇一二三四五六七八九";
    private static final String SPOKEN = "零一二三四五六七八九十百千万亿";
    private static final long WAN = 10000L;
    private static final long YI = 100000000L;

    public NUMTOFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        BigDecimal value = decimal(args[0]);
        // stripTrailingZeros removes fraction zeros, so 12.30 gives "12.3"; toPlainString keeps
        // 100 as "100" rather than exponent form.
        String plain = value.abs().stripTrailingZeros().toPlainString();
        boolean spoken = args.length > 1 && bool(args[1]);
        // The sign is written separately, and abs is used for the digits.
        StringBuilder sb = new StringBuilder(value.signum() < 0 ? (spoken ? "负" : "-") : "");
        if (!spoken) {
            for (char c : plain.toCharArray()) {
                sb.append(Character.isDigit(c) ? DIGITS.charAt(c - '0') : c);
            }
            return sb.toString();
        }
        // The fraction is truncated here and read out below; an integer part beyond the long range
        // makes longValueExact throw ArithmeticException.
        String words = words(value.abs().toBigInteger().longValueExact(), SPOKEN);
        // A leading one-ten is spoken as plain ten, so 15 becomes ten-five, while 115 keeps its
        // form.
        sb.append(words.startsWith("一十") ? words.substring(1) : words);
        int point = plain.indexOf('.');
        if (point >= 0) {
            sb.append('点');
            for (char c : plain.substring(point + 1).toCharArray()) {
                sb.append(SPOKEN.charAt(c - '0'));
            }
        }
        return sb.toString();
    }

    /** A number or numeric text as an exact decimal. */
    static BigDecimal decimal(Object value) {
        // Text is trimmed, and other values go through String.valueOf, so a Double 0.1 parses from
        // "0.1" and not from its binary value; null becomes "null" and throws
        // NumberFormatException.
        return new BigDecimal(value instanceof String ? ((String) value).trim() : String.valueOf(value));
    }

    /**
     * n (not negative) in Chinese numerals; chars holds the digits 0-9, then the units ten, hundred,
     * thousand, ten thousand and hundred million.
     */
    static String words(long n, String chars) {
        // Values of at least a hundred million, and then ten thousand, are split off recursively,
        // so the loop below only sees values under ten thousand.
        if (n >= YI) {
            return split(n, YI, chars, chars.charAt(14));
        }
        if (n >= WAN) {
            return split(n, WAN, chars, chars.charAt(13));
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // Walks the thousands, hundreds, tens and ones digits. For 1005 it writes one thousand,
        // marks the zeros, and on the 5 writes a single zero char before five; zeros at the end
        // are never written, so 1500 stays one thousand five hundred.
        for (int e = 3, p = 1000; e >= 0; e--, p /= 10) {
            int d = (int) (n / p % 10);
            if (d == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append(chars.charAt(0));
                    zero = false;
                }
                sb.append(chars.charAt(d));
                if (e > 0) {
                    sb.append(chars.charAt(9 + e));
                }
            }
        }
        // Zero as input yields the zero char alone.
        return sb.length() == 0 ? String.valueOf(chars.charAt(0)) : sb.toString();
    }

    private static String split(long n, long unit, String chars, char unitChar) {
        long rest = n % unit;
        String head = words(n / unit, chars) + unitChar;
        if (rest == 0) {
            return head;
        }
        // If the rest's top digit within its group is zero (rest < unit/10), a zero char fills the
        // gap; 10005 gives one, ten-thousand, zero, five.
        return head + (rest < unit / 10 ? String.valueOf(chars.charAt(0)) : "") + words(rest, chars);
    }
}
