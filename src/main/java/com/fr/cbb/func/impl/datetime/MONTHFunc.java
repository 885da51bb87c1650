/*
 * Gives the month, 1 to 12, of a date in the system time zone.
 */
package com.fr.cbb.func.impl.datetime;

public class MONTHFunc extends DateFunc {

    public MONTHFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return dateTime(args[0]).getMonthValue();
    }
}
