/*
 * Gives the day of the month, 1 to 31, of a date in the system time zone.
 */
package com.fr.cbb.func.impl.datetime;

public class DAYFunc extends DateFunc {

    public DAYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return dateTime(args[0]).getDayOfMonth();
    }
}
