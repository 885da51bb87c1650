/*
 * Shifts a date by a whole number of days, negative meaning earlier, and keeps its time of day.
 */
package com.fr.cbb.func.impl.datetime;

public class DATEDELTAFunc extends DateFunc {

    public DATEDELTAFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return toDate(dateTime(args[0]).plusDays(integer(args[1])));
    }
}
