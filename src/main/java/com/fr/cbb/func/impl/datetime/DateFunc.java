package com.fr.cbb.func.impl.datetime;

import com.fr.cbb.func.impl.BaseFunc;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Base of the date functions: reads a date from a Date or from text, and converts to and from local time.
 */
abstract class DateFunc extends BaseFunc {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"
    };

    protected DateFunc(int minArgs) {
        super(minArgs);
    }

    /** A Date, or text in one of the usual date patterns. */
    protected static Date date(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        String text = text(value).trim();
        for (String pattern : PATTERNS) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        throw new IllegalArgumentException("not a date: " + text);
    }

    /** The whole text read strictly in the pattern, or null. */
    protected static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }

    protected static LocalDateTime dateTime(Object value) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(date(value).getTime()), ZoneId.systemDefault());
    }

    protected static LocalDate day(Object value) {
        return dateTime(value).toLocalDate();
    }

    protected static Date toDate(LocalDateTime dateTime) {
        return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    protected static Date toDate(LocalDate day) {
        return toDate(day.atStartOfDay());
    }

    /** The date of year, month, day as a spreadsheet's DATE reads them: months and days past the end carry over. */
    protected static Date ymd(Object year, Object month, Object day) {
        return toDate(LocalDate.of(integer(year), 1, 1).plusMonths(integer(month) - 1L).plusDays(integer(day) - 1L));
    }

    protected static LocalDate quarterStart(LocalDate day) {
        return day.withDayOfMonth(1).withMonth((day.getMonthValue() - 1) / 3 * 3 + 1);
    }

    protected static int daysOfQuarter(LocalDate day) {
        LocalDate start = quarterStart(day);
        return (int) ChronoUnit.DAYS.between(start, start.plusMonths(3));
    }

    /** The n-th of the length days from first; a negative n counts from the end (-1 is the last). */
    protected static Date nthDay(LocalDate first, int length, int n) {
        int index = n > 0 ? n - 1 : length + n;
        if (n == 0 || index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("day " + n + " of " + length);
        }
        return toDate(first.plusDays(index));
    }
}
