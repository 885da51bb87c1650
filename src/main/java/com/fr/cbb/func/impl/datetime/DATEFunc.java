/*
 * Builds a date at midnight from year, month and day, with months and days that run past the end
 * carrying over.
 */
package com.fr.cbb.func.impl.datetime;

public class DATEFunc extends DateFunc {

    public DATEFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        return ymd(args[0], args[1], args[2]);
    }
}
