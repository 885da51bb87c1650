package com.fr.log.converter;

import org.apache.commons.lang3.StringUtils;

public class MessageConverter {

    private MessageConverter() {
    }

    /**
     * The template path in standard form: backslashes become "/" and a leading "/" is dropped.
     */
    public static String convertToStandardTName(String path) {
        return StringUtils.stripStart(StringUtils.replaceChars(path, '\\', '/'), "/");
    }
}
