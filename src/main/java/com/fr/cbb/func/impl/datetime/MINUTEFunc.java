/*
 * Gives the minute, 0 to 59, of a date in the system time zone.
 */
package com.fr.cbb.func.impl.datetime;

public class MINUTEFunc extends DateFunc {

    public MINUTEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return dateTime(args[0]).getMinute();
    }
}
