/*
 * Formats a value with a pattern: text shaped like year-month-day becomes a SQL date or timestamp
 * and goes through SimpleDateFormat, while anything else becomes a number and goes through a
 * DecimalFormat that rounds half up.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FORMATFunc extends BaseFunc {

    private static final String DATE_TEXT = "\\d{4}-\\d{1,2}-\\d{1,2}.*";
    private static final int DATE_LENGTH = 10;

    public FORMATFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        Object value = args[0];
        String pattern = text(args[1]);
        if (value instanceof String && ((String) value).trim().matches(DATE_TEXT)) {
            String s = ((String) value).trim();
            // Text longer than DATE_LENGTH must be in full timestamp form with a time of day, and
            // shorter text must be a plain date; either parse throws IllegalArgumentException on a
            // malformed form.
            value = s.length() > DATE_LENGTH ? Timestamp.valueOf(s) : java.sql.Date.valueOf(s);
        }
        // java.sql.Date and Timestamp both extend java.util.Date, so parsed text lands here as
        // well.
        if (value instanceof Date) {
            return new SimpleDateFormat(pattern).format(value);
        }
        // Locale.ROOT keeps '.' as the decimal separator whatever the server locale is, and
        // HALF_UP rounds 2.5 to 3 where DecimalFormat would otherwise round half-even to 2.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value instanceof Number ? value : number(value));
    }
}
