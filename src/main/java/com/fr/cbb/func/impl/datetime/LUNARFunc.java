/*
 * Converts a Gregorian date to the Chinese lunar calendar by counting days from FIRST_NEW_YEAR.
 * compute subtracts whole lunar years taken from the YEARS table until less than a year is left.
 * It then walks that year's months, with the leap month placed right after the ordinary month of
 * the same number, and names the year, month and day from what remains. monthDays, leapDays and
 * yearDays read the lengths out of one table entry, and yearName and dayName turn the numbers into
 * text.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The Chinese lunar date of a date, or of year, month, day, as text: sexagenary year, month, day (甲辰年正月初一).
 */
public class LUNARFunc extends DateFunc {

    /**
     * The lunar year that begins on FIRST_NEW_YEAR; entry i of YEARS describes lunar year
     * FIRST_YEAR + i.
     */
    private static final int FIRST_YEAR = 1899;
    /**
     * Day 0 of the count; earlier dates throw IndexOutOfBoundsException, which call turns into
     * ERROR_VALUE.
     */
    private static final LocalDate FIRST_NEW_YEAR = LocalDate.of(FIRST_YEAR, 2, 10);
    /**
     * The lunar years 1899 (for January 1900) to 2100, one number each: bit (17 - m) is set when month m has
     * 30 days, not 29; bits 0-3 hold the leap month (0 for none), bit 4 is set when the leap month has 30 days.
     */
    private static final int[] YEARS = {
            0x156a0, 0x097a8, 0x095c0, 0x14ae0, 0x0a9a5, 0x1a4c0, 0x1b2a0, 0x0cab4, 0x0ad40, 0x135a0,
            0x0aba2, 0x095c0, 0x14b66, 0x149a0, 0x1a4a0, 0x1a4b5, 0x16a80, 0x1ad40, 0x15b42, 0x12b60,
            0x092f7, 0x092e0, 0x14960, 0x16965, 0x0d4a0, 0x0da80, 0x156b4, 0x056c0, 0x12ae0, 0x0a5e2,
            0x092e0, 0x0cac6, 0x1a940, 0x1d4a0, 0x0d535, 0x0b5a0, 0x056c0, 0x10dd3, 0x125c0, 0x191b7,
            0x192a0, 0x1a940, 0x1b156, 0x16aa0, 0x0ad40, 0x14b74, 0x04ba0, 0x125a0, 0x1a562, 0x152a0,
            0x16aa7, 0x0d940, 0x16aa0, 0x0a6b5, 0x09b40, 0x14b60, 0x08af3, 0x0a560, 0x15348, 0x1d2a0,
            0x0d540, 0x15d46, 0x156a0, 0x096c0, 0x155c4, 0x14ae0, 0x0a4c0, 0x1e4c3, 0x1b2a0, 0x0b6a7,
            0x0ad40, 0x12da0, 0x09ba5, 0x095a0, 0x149a0, 0x1a9a4, 0x1a4a0, 0x1aaa8, 0x16a80, 0x16d40,
            0x12b56, 0x12b60, 0x09360, 0x152e4, 0x14960, 0x164ea, 0x0d4a0, 0x0da80, 0x15e86, 0x156c0,
            0x12ae0, 0x095e5, 0x092e0, 0x0c960, 0x0e943, 0x1d4a0, 0x0d6a8, 0x0b580, 0x156c0, 0x12da5,
            0x125c0, 0x192c0, 0x1b2a4, 0x1a940, 0x1b4a0, 0x0eaa2, 0x0ad40, 0x15767, 0x04ba0, 0x125a0,
            0x19565, 0x152a0, 0x16940, 0x17544, 0x15aa0, 0x0aba9, 0x09740, 0x14b60, 0x0a2f6, 0x0a560,
            0x15260, 0x0f2a4, 0x0d540, 0x15aa0, 0x0b6a2, 0x096c0, 0x14dc6, 0x149c0, 0x1a4c0, 0x1d4c5,
            0x1aa60, 0x0b540, 0x0ed43, 0x12da0, 0x095eb, 0x095a0, 0x149a0, 0x1a176, 0x1a4a0, 0x1aa40,
            0x1ba85, 0x16b40, 0x0ada0, 0x0ab62, 0x09360, 0x14ae7, 0x14960, 0x154a0, 0x164b5, 0x0da40,
            0x15b40, 0x096d3, 0x126e0, 0x093e8, 0x092e0, 0x0c960, 0x0d156, 0x1d4a0, 0x0d640, 0x14d94,
            0x155c0, 0x125c0, 0x1a5c3, 0x192c0, 0x1aaa7, 0x1a940, 0x1b4a0, 0x0baa5, 0x0ad40, 0x14da0,
            0x0aba4, 0x0a5a0, 0x15368, 0x152a0, 0x16940, 0x16d46, 0x15aa0, 0x0ab40, 0x15744, 0x14b60,
            0x0a560, 0x164e3, 0x0d260, 0x0e667, 0x0d540, 0x15aa0, 0x096b5, 0x096c0, 0x14ae0, 0x0a9c4,
            0x1a2c0, 0x1d2c8, 0x1aa40, 0x1b540, 0x0d556, 0x0ada0, 0x095c0, 0x153a4, 0x145a0, 0x1a2a0,
            0x1e4a2, 0x1aa40
    };
    /**
     * Ten stems and twelve branches, whose pairing repeats every 60 years because 60 is the least
     * common multiple of 10 and 12.
     */
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /**
     * The twelve month names, indexed by month - 1.
     */
    private static final String MONTHS = "正二三四五六七八九十冬腊";
    private static final String DIGITS = "一二三四五六七八九";
    /**
     * Prefixes for days 1-9, 11-19 and 21-29, indexed by day / 10.
     */
    private static final String[] TENS = {"初", "十", "廿"};
    /**
     * Names for days 10, 20 and 30, indexed by day / 10 - 1.
     */
    private static final String[] WHOLE_TENS = {"初十", "二十", "三十"};

    public LUNARFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        // With three arguments the date is built through ymd, so overflowing months and days carry
        // over as in DATE; otherwise the first argument is read as a date and its time of day is
        // dropped.
        LocalDate day = args.length >= 3 ? day(ymd(args[0], args[1], args[2])) : day(args[0]);
        // rest is the number of days still to place; after the year loop it is the offset into the
        // year, and after the month loop the offset into the month.
        long rest = ChronoUnit.DAYS.between(FIRST_NEW_YEAR, day);
        if (rest < 0) {
            throw new IndexOutOfBoundsException("before " + FIRST_NEW_YEAR);
        }
        int index = 0;
        // A date past the last table year runs index off the end of YEARS; that
        // ArrayIndexOutOfBoundsException is an IndexOutOfBoundsException, so call gives
        // ERROR_VALUE.
        while (rest >= yearDays(YEARS[index])) {
            rest -= yearDays(YEARS[index++]);
        }
        int info = YEARS[index];
        int month = 1;
        boolean leap = false;
        // Each step subtracts the length of the current month; leap is true while the walk is in
        // the leap month.
        while (rest >= (leap ? leapDays(info) : monthDays(info, month))) {
            rest -= leap ? leapDays(info) : monthDays(info, month);
            // The leap month, numbered by the low four bits, comes straight after the ordinary
            // month of the same number; with leap month 4 the order is 4, leap 4, 5.
            if (!leap && month == (info & 0xf)) {
                leap = true;
            } else {
                leap = false;
                month++;
            }
        }
        // rest is now the 0-based day within the month, so adding 1 gives a day from 1 to 30.
        return yearName(FIRST_YEAR + index) + (leap ? "闰" : "") + MONTHS.charAt(month - 1) + "月"
                + dayName((int) rest + 1);
    }

    private static int monthDays(int info, int month) {
        // Month 1 sits at bit 16 and month 12 at bit 5, so the high bits list the months in order.
        return (info >> (17 - month) & 1) == 1 ? 30 : 29;
    }

    private static int leapDays(int info) {
        // With no leap month there are no extra days; otherwise the leap month has 29 days, plus 1
        // when bit 4 is set.
        return (info & 0xf) == 0 ? 0 : 29 + (info >> 4 & 1);
    }

    /**
     * A year is its twelve ordinary months plus any leap month; for example, six months of 30 days
     * and six of 29 with no leap month make 354.
     */
    private static int yearDays(int info) {
        int days = leapDays(info);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(info, month);
        }
        return days;
    }

    private static String yearName(int year) {
        // Year 4 starts the cycle on the first stem and first branch; for 2024, 2020 % 10 is 0 and
        // 2020 % 12 is 4, giving the first stem with the fifth branch.
        return "" + STEMS.charAt((year - 4) % 10) + BRANCHES.charAt((year - 4) % 12) + "年";
    }

    private static String dayName(int day) {
        // Multiples of ten take a whole name and other days take a tens prefix plus a units digit,
        // so day 21 is TENS[2] plus DIGITS[0] and day 10 is WHOLE_TENS[0].
        return day % 10 == 0 ? WHOLE_TENS[day / 10 - 1] : TENS[day / 10] + DIGITS.charAt(day % 10 - 1);
    }
}
