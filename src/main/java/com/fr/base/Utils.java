package com.fr.base;

import com.fr.general.GeneralUtils;
import com.fr.general.script.FunctionHelper;

public class Utils {

    public static String objectToString(Object value) {
        return GeneralUtils.objectToString(value);
    }

    /**
     * The value as a number: a Number as it is, else its text read as one; text that is no number gives
     * null when returnNull is set, else 0.
     */
    public static Number objectToNumber(Object value, boolean returnNull) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return FunctionHelper.asNumber(Double.parseDouble(objectToString(value)));
        } catch (NumberFormatException e) {
            return returnNull ? null : Integer.valueOf(0);
        }
    }
}
