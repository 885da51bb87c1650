/*
 * Writes a money amount in Chinese uppercase numerals, rounded half-up to two decimals, as yuan,
 * jiao and fen, with the integer words produced by NUMTOFunc.words.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CNMONEYFunc extends BaseFunc {

    /**
     * Indices 0-9 hold the digit characters, so charAt(jiao) and charAt(fen) pick digits; the
     * remaining characters are unit characters.
     */
    private static final String MONEY = "零壹贰叁肆伍陆柒捌玖拾佰仟万亿";

    public CNMONEYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        BigDecimal amount = NUMTOFunc.decimal(args[0]).setScale(2, RoundingMode.HALF_UP);
        StringBuilder sb = new StringBuilder(amount.signum() < 0 ? "负" : "");
        amount = amount.abs();
        long yuan = amount.toBigInteger().longValueExact();
        // The cents come from the fractional part: 12.34 leaves a remainder of 0.34, and moving
        // the point two places gives 34.
        int cents = amount.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        int jiao = cents / 10;
        int fen = cents % 10;
        // Yuan are written when they are non-zero, or when the whole amount is zero so that the
        // text is not empty.
        if (yuan > 0 || cents == 0) {
            sb.append(NUMTOFunc.words(yuan, MONEY)).append('元');
        }
        if (jiao > 0) {
            sb.append(MONEY.charAt(jiao)).append('角');
        }
        // When there are no fen, the text ends with the completion mark, for example after jiao in
        // 12.30.
        if (fen == 0) {
            return sb.append('整').toString();
        }
        // A zero jiao between yuan and fen needs the zero digit, so 12.05 reads as 12 yuan, zero,
        // 5 fen.
        if (jiao == 0 && yuan > 0) {
            sb.append(MONEY.charAt(0));
        }
        return sb.append(MONEY.charAt(fen)).append('分').toString();
    }
}
