/*
 * Shifts a date by whole months, clamping the day, so 31 January plus 1 gives February's last day.
 */
package com.fr.cbb.func.impl.datetime;

public class MONTHDELTAFunc extends DateFunc {

    public MONTHDELTAFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return toDate(dateTime(args[0]).plusMonths(integer(args[1])));
    }
}
