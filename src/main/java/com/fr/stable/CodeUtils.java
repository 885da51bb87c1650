package com.fr.stable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class CodeUtils {

    private CodeUtils() {
    }

    /**
     * The digest (by the named algorithm, e.g. "MD5") of text followed by salt, as lowercase hex.
     */
    public static String md5Encode(String text, String salt, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest((text + salt).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(algorithm, e);
        }
    }
}
