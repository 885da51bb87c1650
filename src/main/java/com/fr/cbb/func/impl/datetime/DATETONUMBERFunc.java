/*
 * Gives a date as milliseconds since 1970-01-01T00:00Z, the value that Date.getTime returns.
 */
package com.fr.cbb.func.impl.datetime;

public class DATETONUMBERFunc extends DateFunc {

    public DATETONUMBERFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return asNumber(date(args[0]).getTime());
    }
}
