/*
 * Gives the n-th day of the date's year; -1 is 31 December, and an n beyond 365 or 366 gives
 * ERROR_VALUE.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;

public class DATEINYEARFunc extends DateFunc {

    public DATEINYEARFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        LocalDate day = day(args[0]);
        return nthDay(day.withDayOfYear(1), day.lengthOfYear(), integer(args[1]));
    }
}
