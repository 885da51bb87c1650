/*
 * Gives the hour, 0 to 23, of a date in the system time zone.
 */
package com.fr.cbb.func.impl.datetime;

public class HOURFunc extends DateFunc {

    public HOURFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return dateTime(args[0]).getHour();
    }
}
