package com.fr.log.converter;

public class MessageConverter {

    private MessageConverter() {
    }

    /**
     * The template path in standard form: backslashes become "/" and a leading "/" is dropped.
     */
    public static String convertToStandardTName(String path) {
        if (path == null) {
            return null;
        }
        String standard = path.replace('\\', '/');
        while (standard.startsWith("/")) {
            standard = standard.substring(1);
        }
        return standard;
    }
}
