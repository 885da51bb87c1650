package com.fr.stable;

public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Joins the objects' texts with the separator; a null element gives "null".
     */
    public static String join(Object[] array, String separator) {
        return org.apache.commons.lang3.StringUtils.join(array, separator);
    }

    /**
     * The major version of the running Java, e.g. 17.
     */
    public static int getMajorJavaVersion() {
        return Runtime.version().feature();
    }
}
