/*
 * Checks the date functions in two ways: formula text evaluated by a Calculator, and DateFunc
 * objects called directly with argument arrays. run turns any Date result into yyyy-MM-dd text and
 * passes other results through, so dates, numbers and error values are all compared the same way.
 */
package com.fr.cbb.func.impl.datetime;

import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DateFuncTest {

    private static Object run(DateFunc func, Object... args) {
        Object result = func.call(args);
        return result instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format(result) : result;
    }

    @Test
    void formulasThroughTheEngine() throws Exception {
        Calculator calculator = Calculator.createCalculator();
        // Each pair holds a formula and the String.valueOf of its result. A Date result first goes
        // through TODATEFunc and run to become yyyy-MM-dd text.
        String[][] cases = {
                {"YEAR(DATE(2024, 2, 29))", "2024"}, {"MONTHDELTA(\"2024-01-31\", 1)", "2024-02-29"},
                {"DATEDIF(\"2020-01-15\", \"2024-03-10\", \"Y\")", "4"}, {"WEEKDAY(\"2024-06-09\")", "0"},
                {"TODATE(\"2024/05/06\", \"yyyy/MM/dd\")", "2024-05-06"}, {"LUNAR(2024, 2, 10)", "甲辰年正月初一"},
                {"DATEDELTA(TODAY(), 0) = TODAY()", "true"}, {"YEAR(\"2024-02-30\")", "#VALUE!"}
        };
        for (String[] formula : cases) {
            Object value = calculator.eval(formula[0]);
            assertEquals(formula[1], String.valueOf(value instanceof Date ? run(new TODATEFunc(), value) : value));
        }
    }

    @Test
    void monthEndsAndLeapYears() {
        // Jan 31 plus one month clamps to February's last day, which is 29 in leap 2024; stepping
        // back from Mar 31, 2023 gives Feb 28.
        assertEquals("2024-02-29", run(new MONTHDELTAFunc(), "2024-01-31", 1));
        assertEquals("2023-02-28", run(new MONTHDELTAFunc(), "2023-03-31", -1));
        assertEquals("2025-02-28", run(new YEARDELTAFunc(), "2024-02-29", 1));
        // Out-of-range parts roll over: month 14 of 2024 is Feb 2025, and Feb 30 is Mar 1.
        assertEquals("2025-02-01", run(new DATEFunc(), 2024, 14, 1));
        assertEquals("2024-03-01", run(new DATEFunc(), 2024, 2, 30));
        assertEquals(365, run(new DAYSOFYEARFunc(), 1900));
        assertEquals(366, run(new DAYSOFYEARFunc(), "2000-07-01"));
        assertEquals(91, run(new DAYSOFQUARTERFunc(), "2024-02-10"));
        assertEquals(28, run(new DAYSOFMONTHFunc(), "2100-02-01"));
        // Without the flag, a start on February's last day counts as day 30, and an end on a 31st
        // becomes 30 only when the start is 30 or later. Feb 1 to Mar 31 is 30 + 30 = 60, and Feb
        // 29 to Mar 31 is 30 + 0 = 30. With true, every 31st becomes 30 and February's end stays
        // as is, which gives 60 and 30 + 1 = 31.
        assertEquals(60, run(new DAYS360Func(), "2024-02-01", "2024-03-31"));
        assertEquals(30, run(new DAYS360Func(), "2024-02-29", "2024-03-31"));
        assertEquals(60, run(new DAYS360Func(), "2024-01-31", "2024-03-31", true));
        assertEquals(31, run(new DAYS360Func(), "2024-02-29", "2024-03-31", true));
    }

    @Test
    void positionsCountFromEitherEnd() {
        // Positions count from 1 at the start of the period and from -1 at its end. Weeks start on
        // Monday, so Sunday the 9th is the last day of its week.
        assertEquals("2024-06-30", run(new DATEINQUARTERFunc(), "2024-05-10", -1));
        assertEquals("2024-04-01", run(new DATEINQUARTERFunc(), "2024-05-10", 1));
        assertEquals("2024-06-03", run(new DATEINWEEKFunc(), "2024-06-09", 1));
        assertEquals("2024-06-09", run(new DATEINWEEKFunc(), "2024-06-09", -1));
        assertEquals("2024-12-31", run(new DATEINYEARFunc(), "2024-05-10", 366));
        assertEquals("2024-01-01", run(new DATEINYEARFunc(), "2024-05-10", -366));
        assertEquals(Primitive.ERROR_VALUE, run(new DATEINMONTHFunc(), "2024-02-10", 0));
        assertEquals(Primitive.ERROR_VALUE, run(new DATEINMONTHFunc(), "2024-02-10", 30));
        assertEquals(Primitive.ERROR_VALUE, run(new DATEINWEEKFunc(), "2024-06-09", -8));
    }

    @Test
    void unitsOfDifferences() {
        // Gives the first date minus the second in the given unit: 1.5 hours is 90 minutes, 36
        // hours is 1.5 days, and two weeks earlier is -2. The unit "y" is refused.
        assertEquals(90, run(new DATESUBDATEFunc(), "2024-01-01 01:30:00", "2024-01-01", "m"));
        assertEquals(1.5, run(new DATESUBDATEFunc(), "2024-01-02 12:00:00", "2024-01-01", "d"));
        assertEquals(-2, run(new DATESUBDATEFunc(), "2024-01-01", "2024-01-15", "w"));
        assertEquals(5, run(new DATESUBDATEFunc(), "2024-01-01 00:00:05", "2024-01-01", "s"));
        assertEquals(Primitive.ERROR_VALUE, run(new DATESUBDATEFunc(), "2024-01-02", "2024-01-01", "y"));
        // Counts from 2020-01-15 to 2024-03-10. M gives 49 whole months, ending Feb 15. D gives
        // 1461 + 55 = 1516 days. MD gives the 24 days from Feb 15. YM gives the 1 month left after
        // whole years. YD gives the 55 days from Jan 15 to Mar 10. Lowercase y works like Y.
        Object[][] difs = {{"M", 49}, {"D", 1516}, {"MD", 24}, {"YM", 1}, {"YD", 55}, {"y", 4}};
        for (Object[] dif : difs) {
            assertEquals(dif[1], run(new DATEDIFFunc(), "2020-01-15", "2024-03-10", dif[0]), (String) dif[0]);
        }
        assertEquals(Primitive.ERROR_VALUE, run(new DATEDIFFunc(), "2024-03-10", "2020-01-15", "D"));
        assertEquals(Primitive.ERROR_VALUE, run(new DATEDIFFunc(), "2020-01-15", "2024-03-10", "W"));
    }

    @Test
    void readingDates() {
        assertEquals("2024-05-06", run(new TODATEFunc(), "06.05.2024", "dd.MM.yyyy"));
        assertEquals("1970-01-02", run(new TODATEFunc(), 86400000L));
        assertEquals("2024-05-06", run(new TODATEFunc(), 2024, 5, 6));
        assertEquals(13, run(new HOURFunc(), "2024-05-06 13:04"));
        // TODATE rejects an impossible date, where DATE rolls it over, and it rejects text that
        // does not fit the pattern.
        assertEquals(Primitive.ERROR_VALUE, run(new TODATEFunc(), "2024-02-30"));
        assertEquals(Primitive.ERROR_VALUE, run(new TODATEFunc(), "2024-05-06", "dd.MM.yyyy"));
        assertEquals(Primitive.ERROR_VALUE, run(new DAYFunc(), 12));
        assertEquals(Primitive.ERROR_NAME, run(new YEARFunc()));
    }

    @Test
    void lunarMonthsAndRange() {
        // The result is the lunar year, month and day as Chinese text, and 闰 marks a leap month.
        // The 22nd opens the leap second month right after the 30th of the regular one.
        assertEquals("癸卯年闰二月初一", run(new LUNARFunc(), "2023-03-22"));
        assertEquals("癸卯年二月三十", run(new LUNARFunc(), "2023-03-21"));
        assertEquals("庚子年闰四月廿九", run(new LUNARFunc(), 2020, 6, 20));
        assertEquals("丁酉年闰六月初一", run(new LUNARFunc(), 2017, 7, 23));
        assertEquals("癸丑年闰冬月初一", run(new LUNARFunc(), 2033, 12, 22));
        assertEquals("己亥年腊月初一", run(new LUNARFunc(), 1900, 1, 1));
        assertEquals("丁巳年闰二月初一", run(new LUNARFunc(), "1917-03-23"));
        assertEquals("庚申年腊月初一", run(new LUNARFunc(), 2100, 12, 31));
        assertEquals(Primitive.ERROR_VALUE, run(new LUNARFunc(), 2101, 2, 1));
        String[] springFestivals = {"1900-01-31", "1954-02-03", "2000-02-05", "2021-02-12", "2027-02-06", "2030-02-03"};
        for (String day : springFestivals) {
            assertEquals("正月初一", ((String) run(new LUNARFunc(), day)).substring(3), day);
        }
        // Checks that every year from 1900 to 2100 has exactly one new year between Jan 21 and Feb
        // 20. January days 32 to 51 roll into February, so day 51 is Feb 20.
        for (int year = 1900; year <= 2100; year++) {
            int newYears = 0;
            for (int day = 21; day <= 51; day++) {
                newYears += ((String) run(new LUNARFunc(), year, 1, day)).endsWith("正月初一") ? 1 : 0;
            }
            assertEquals(1, newYears, "new year between Jan 21 and Feb 20 in " + year);
        }
    }
}
