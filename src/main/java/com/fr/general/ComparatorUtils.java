package com.fr.general;

/**
 * Equality of formula values: numbers compare by value whatever their class.
 */
public final class ComparatorUtils {

    private ComparatorUtils() {
    }

    public static boolean equals(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Column names of table data match ignoring case. */
    public static boolean tableDataColumnNameEquals(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
