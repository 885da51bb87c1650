package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;

/**
 * Days between two dates in a year of twelve 30-day months: the US method, or the European one when the
 * third argument is true.
 */
public class DAYS360Func extends DateFunc {

    private static final int MONTH_DAYS = 30;

    public DAYS360Func() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        LocalDate start = day(args[0]);
        LocalDate end = day(args[1]);
        int startDay = start.getDayOfMonth();
        int endDay = end.getDayOfMonth();
        if (args.length > 2 && bool(args[2])) {
            startDay = Math.min(startDay, MONTH_DAYS);
            endDay = Math.min(endDay, MONTH_DAYS);
        } else {
            if (startDay == start.lengthOfMonth()) {
                startDay = MONTH_DAYS;
            }
            if (endDay > MONTH_DAYS && startDay == MONTH_DAYS) {
                endDay = MONTH_DAYS;
            }
        }
        return (end.getYear() - start.getYear()) * 360 + (end.getMonthValue() - start.getMonthValue()) * MONTH_DAYS
                + endDay - startDay;
    }
}
