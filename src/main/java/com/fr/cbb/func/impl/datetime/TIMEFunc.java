/*
 * Builds a time of day from hours, minutes and seconds, wrapping any total into a single day.
 */
package com.fr.cbb.func.impl.datetime;

import java.sql.Time;
import java.time.LocalTime;

public class TIMEFunc extends DateFunc {

    private static final int SECONDS_OF_DAY = 86400;

    public TIMEFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        int seconds = integer(args[0]) * 3600 + integer(args[1]) * 60 + integer(args[2]);
        // floorMod keeps the total within 0..86399 even when it is negative: hour -1 gives -3600,
        // which becomes 82800, or 23:00:00; hour 25 gives 90000, which becomes 3600, or 01:00:00.
        return Time.valueOf(LocalTime.ofSecondOfDay(Math.floorMod(seconds, SECONDS_OF_DAY)));
    }
}
