/*
 * Numbers the day of a date so that 1 January 1900 counts as 1.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class DAYVALUEFunc extends DateFunc {

    private static final LocalDate FIRST_DAY = LocalDate.of(1900, 1, 1);

    public DAYVALUEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        // For example, 2 January 1900 is one day later and gives 2; earlier dates give 0 or less.
        return (int) ChronoUnit.DAYS.between(FIRST_DAY, day(args[0])) + 1;
    }
}
