/*
 * Null-tolerant array helpers: the emptiness and length checks treat a null array as empty, and
 * subarray and addAll hand their work to Apache Commons Lang's ArrayUtils.
 */
package com.fr.stable;

public class ArrayUtils {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(byte[] array) {
        return !isEmpty(array);
    }

    public static int getLength(Object array) {
        // Array.getLength accepts any array type, primitive arrays included. An argument that is
        // not an array makes it throw IllegalArgumentException.
        return array == null ? 0 : java.lang.reflect.Array.getLength(array);
    }

    public static Object[] subarray(Object[] array, int start, int end) {
        return org.apache.commons.lang3.ArrayUtils.subarray(array, start, end);
    }

    @SafeVarargs
    public static <T> T[] addAll(T[] first, T... second) {
        return org.apache.commons.lang3.ArrayUtils.addAll(first, second);
    }
}
