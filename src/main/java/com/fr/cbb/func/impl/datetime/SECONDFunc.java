/*
 * Gives the second, 0 to 59, of a date in the system time zone, with milliseconds dropped.
 */
package com.fr.cbb.func.impl.datetime;

public class SECONDFunc extends DateFunc {

    public SECONDFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return dateTime(args[0]).getSecond();
    }
}
