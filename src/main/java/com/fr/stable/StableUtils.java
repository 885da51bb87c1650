/*
 * Path-text helpers that build one slash-separated path from parts written in either separator
 * style.
 */
package com.fr.stable;

public class StableUtils {

    /**
     * Joins path parts with "/", without doubled or trailing separators; backslashes become "/".
     */
    public static String pathJoin(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (StringUtils.isEmpty(part)) {
                continue;
            }
            String p = part.replace('\\', '/');
            if (sb.length() > 0) {
                // Leading slashes of every later part are cut, so joining "a/" and "/b" gives
                // "a/b" and not "a//b".
                p = org.apache.commons.lang3.StringUtils.stripStart(p, "/");
                if (sb.charAt(sb.length() - 1) != '/') {
                    sb.append('/');
                }
            }
            sb.append(p);
        }
        // Trailing slashes are dropped, but a lone "/" stays, so pathJoin("/") returns "/".
        while (sb.length() > 1 && sb.charAt(sb.length() - 1) == '/') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
}
