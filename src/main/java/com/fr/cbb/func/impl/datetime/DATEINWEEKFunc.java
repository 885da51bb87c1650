/*
 * Gives the n-th day, 1 to 7 or -1 to -7, of the Monday-to-Sunday week that holds the date.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;

public class DATEINWEEKFunc extends DateFunc {

    private static final int DAYS_OF_WEEK = 7;

    public DATEINWEEKFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        LocalDate day = day(args[0]);
        // getValue is 1 for Monday, so for a Wednesday the code subtracts 2 days to reach that
        // week's Monday.
        return nthDay(day.minusDays(day.getDayOfWeek().getValue() - 1L), DAYS_OF_WEEK, integer(args[1]));
    }
}
