/*
 * Tells whether a URL text is an online http or https address.
 */
package com.fr.general;

public class IOUtils {

    private IOUtils() {
    }

    public static boolean isOnlineUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
