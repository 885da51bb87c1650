/*
 * Gives 365 or 366, either for a year number or for the year of a date.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.Year;

public class DAYSOFYEARFunc extends DateFunc {

    public DAYSOFYEARFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        Object value = args[0];
        // Bare digits such as "2024" are read as a year, not as a date; a number is truncated to
        // int first.
        if (value instanceof Number || value instanceof String && ((String) value).trim().matches("\\d+")) {
            return Year.of(integer(value)).length();
        }
        return day(value).lengthOfYear();
    }
}
