/*
 * Gives the n-th day of the date's calendar quarter, counting from 1 January, April, July or
 * October; -1 is the quarter's last day.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;

public class DATEINQUARTERFunc extends DateFunc {

    public DATEINQUARTERFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        LocalDate day = day(args[0]);
        return nthDay(quarterStart(day), daysOfQuarter(day), integer(args[1]));
    }
}
