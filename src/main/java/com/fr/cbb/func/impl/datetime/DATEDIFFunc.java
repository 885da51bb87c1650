/*
 * Counts the span from a start date to an end date that is not earlier, in the unit named by the
 * third argument; the time of day is dropped, and a start after the end gives ERROR_VALUE.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;

public class DATEDIFFunc extends DateFunc {

    public DATEDIFFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        LocalDate start = day(args[0]);
        LocalDate end = day(args[1]);
        if (start.isAfter(end)) {
            throw new IllegalArgumentException("start after end");
        }
        Period period = Period.between(start, end);
        // The unit is trimmed and upper-cased, so " md " works; an unknown unit throws and gives
        // ERROR_VALUE.
        switch (text(args[2]).trim().toUpperCase()) {
            case "Y":
                return period.getYears();
            case "M":
                return (int) period.toTotalMonths();
            case "D":
                return (int) ChronoUnit.DAYS.between(start, end);
            // Days left after whole months: 2024-01-31 to 2024-03-01 is 1 month 1 day, so the
            // result is 1.
            case "MD":
                return period.getDays();
            case "YM":
                return period.getMonths();
            // Days since the start's month and day in the latest year not after the end:
            // 2023-03-10 to 2024-02-01 shifts back to 2023-03-10 and gives 328; a 29 February
            // start becomes 28 February in a common year.
            case "YD":
                LocalDate shifted = start.withYear(end.getYear());
                if (shifted.isAfter(end)) {
                    shifted = start.withYear(end.getYear() - 1);
                }
                return (int) ChronoUnit.DAYS.between(shifted, end);
            default:
                throw new IllegalArgumentException("unit " + args[2]);
        }
    }
}
