package com.fr.general;

public class GeneralUtils {

    private static final String UNKNOWN_BUILD = "unknown";

    /** The text of a value; null gives "". */
    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The build number from the jar's manifest (Implementation-Version), or "unknown".
     */
    public static String readBuildNO() {
        String version = GeneralUtils.class.getPackage().getImplementationVersion();
        return version == null ? UNKNOWN_BUILD : version;
    }
}
