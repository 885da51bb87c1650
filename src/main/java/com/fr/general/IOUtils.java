package com.fr.general;

public class IOUtils {

    private IOUtils() {
    }

    /**
     * Whether the text is an http or https address.
     */
    public static boolean isOnlineUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
