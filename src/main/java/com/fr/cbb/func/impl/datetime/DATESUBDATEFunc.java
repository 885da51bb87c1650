/*
 * Subtracts the second date from the first in milliseconds and divides by the unit's length, so
 * the result can be fractional or negative.
 */
package com.fr.cbb.func.impl.datetime;

/**
 * The first date less the second, in seconds "s", minutes "m", hours "h", days "d" or weeks "w".
 */
public class DATESUBDATEFunc extends DateFunc {

    /**
     * Unit lengths are in milliseconds, matching Date.getTime, and each is built from the one
     * before.
     */
    private static final double SECOND = 1000;
    private static final double MINUTE = 60 * SECOND;
    private static final double HOUR = 60 * MINUTE;
    private static final double DAY = 24 * HOUR;
    private static final double WEEK = 7 * DAY;

    public DATESUBDATEFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        // Raw milliseconds do not follow daylight-saving shifts, so a 23-hour day across a change
        // gives 0.9583 in "d".
        double millis = date(args[0]).getTime() - date(args[1]).getTime();
        return asNumber(millis / unit(text(args[2]).trim()));
    }

    private static double unit(String unit) {
        // Units are case-sensitive: "M" and "D" are rejected, and call turns that into
        // ERROR_VALUE.
        switch (unit) {
            case "s":
                return SECOND;
            case "m":
                return MINUTE;
            case "h":
                return HOUR;
            case "d":
                return DAY;
            case "w":
                return WEEK;
            default:
                throw new IllegalArgumentException("unit " + unit);
        }
    }
}
