/*
 * Gives the weekday of a date with Sunday as 0 and Saturday as 6.
 */
package com.fr.cbb.func.impl.datetime;

public class WEEKDAYFunc extends DateFunc {

    public WEEKDAYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        // ISO numbering runs from Monday 1 to Sunday 7, so taking it mod 7 turns Sunday into 0 and
        // leaves the other days unchanged.
        return dateTime(args[0]).getDayOfWeek().getValue() % 7;
    }
}
