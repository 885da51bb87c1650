/*
 * Null-tolerant text checks that defer to Apache Commons Lang. A null text counts as both empty
 * and blank, and two nulls are equal.
 */
package com.fr.stable;

public class StringUtils {

    public static final String EMPTY = "";

    public static boolean isEmpty(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Blank also covers text made only of whitespace, such as "  ", which isEmpty would not
     * accept.
     */
    public static boolean isBlank(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return org.apache.commons.lang3.StringUtils.equals(a, b);
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return org.apache.commons.lang3.StringUtils.contains(text, part);
    }
}
