package com.fr.cbb.func.impl.datetime;

import java.util.Date;

public class TODATEFunc extends DateFunc {

    public TODATEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return arguments2Date(args);
    }

    /**
     * The date of TODATE's arguments: (date or text[, pattern]), (milliseconds since 1970) or (year, month, day).
     * Throws IllegalArgumentException when they give no date.
     */
    public static Date arguments2Date(Object[] args) {
        if (args.length >= 3) {
            return ymd(args[0], args[1], args[2]);
        }
        Object value = args[0];
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (args.length == 2 && value instanceof String && !isNull(args[1])) {
            Date date = parse(((String) value).trim(), text(args[1]));
            if (date == null) {
                throw new IllegalArgumentException(value + " does not match " + args[1]);
            }
            return date;
        }
        return date(value);
    }
}
