package com.fr.general;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * The date as text in the SimpleDateFormat pattern.
     */
    public static String getDate2Str(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }
}
