/*
 * Gives the number of days in the date's quarter, for example 91 for April to June.
 */
package com.fr.cbb.func.impl.datetime;

public class DAYSOFQUARTERFunc extends DateFunc {

    public DAYSOFQUARTERFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return daysOfQuarter(day(args[0]));
    }
}
