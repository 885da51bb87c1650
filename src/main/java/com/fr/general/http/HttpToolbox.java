/*
 * Sends a form-encoded POST through HttpURLConnection and returns the reply body as UTF-8 text.
 * The parameters are first joined into one body, then the connection is configured and the body is
 * written. The reply is read only after that, so the output must be closed before the input is
 * opened.
 */
package com.fr.general.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

public class HttpToolbox {

    /**
     * Connect and read timeouts in milliseconds, ten seconds each.
     */
    private static final int TIMEOUT = 10000;

    private HttpToolbox() {
    }

    /**
     * Posts the parameters as a form and gives the body of the answer; an error answer is an IOException.
     */
    public static String post(String url, Map<String, Object> params) throws IOException {
        StringJoiner form = new StringJoiner("&");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each key and value is URL-encoded in UTF-8, and pairs are joined with &; a null
            // value becomes the text null through String.valueOf.
            form.add(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream sends the request and waits for the reply; an error status code
        // raises an IOException here.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
