/*
 * Gives the n-th day of the date's month at midnight; -1 is the last day, and an n outside the
 * month gives ERROR_VALUE.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;

public class DATEINMONTHFunc extends DateFunc {

    public DATEINMONTHFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        LocalDate day = day(args[0]);
        return nthDay(day.withDayOfMonth(1), day.lengthOfMonth(), integer(args[1]));
    }
}
