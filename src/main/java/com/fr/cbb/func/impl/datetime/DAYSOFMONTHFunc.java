/*
 * Gives the length of the date's month, for example 29 for February 2024.
 */
package com.fr.cbb.func.impl.datetime;

public class DAYSOFMONTHFunc extends DateFunc {

    public DAYSOFMONTHFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return day(args[0]).lengthOfMonth();
    }
}
