// Stands in for the vendor's cloud configuration service: the HTTPS endpoint that CloudCenter asks for
// its map of site kinds to addresses.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

/**
 * Answers a POST to /config on 127.0.0.1 whose form field "token" is the MD5 (hex) of today's date
 * (yyyy-MM-dd, UTC+8) with the JSON of the sites it was given; any other request gets 403.
 */
public class CloudConfigServer {

    private final HttpsServer server;

    public CloudConfigServer(int port, File keyStore, char[] password, Map<String, String> sites) throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(keyStore, password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        byte[] json = new ObjectMapper().writeValueAsBytes(sites);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/config", exchange -> answer(exchange, json));
        server.start();
    }

    private static void answer(HttpExchange exchange, byte[] json) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        boolean valid = "POST".equals(exchange.getRequestMethod()) && token().equals(form.get("token"));
        byte[] body = valid ? json : new byte[0];
        exchange.sendResponseHeaders(valid ? 200 : 403, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String token() {
        try {
            byte[] day = LocalDate.now(ZoneId.of("UTC+8")).toString().getBytes(StandardCharsets.UTF_8);
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(day));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
