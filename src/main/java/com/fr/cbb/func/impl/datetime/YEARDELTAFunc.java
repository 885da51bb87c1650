/*
 * Shifts a date by a whole number of years, which may be negative, and returns it as a date.
 */
package com.fr.cbb.func.impl.datetime;

public class YEARDELTAFunc extends DateFunc {

    public YEARDELTAFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return toDate(dateTime(args[0]).plusYears(integer(args[1])));
    }
}
