package com.fr.general.script;

public class FunctionHelper {

    /**
     * A whole number within int range as Integer, any other as Double.
     */
    public static Number asNumber(double value) {
        if (value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return (int) value;
        }
        return value;
    }
}
