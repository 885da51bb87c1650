package com.fr.general;

public class GeneralUtils {

    /** The text of a value; null gives "". */
    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }
}
