// Stands in for the vendor's cloud configuration service: the HTTPS endpoint that CloudCenter asks for
// its map of site kinds to addresses.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fr.stable.CodeUtils;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;

/**
 * Answers a POST to https://127.0.0.1:port/config whose form field token is the MD5 of today's date
 * (yyyy-MM-dd, UTC+8) with the JSON of the sites it was given; other requests get 403.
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
        server.createContext("/config", exchange -> {
            String token = "token=" + CodeUtils.md5Encode(LocalDate.now(ZoneId.of("UTC+8")).toString(), "", "MD5");
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean valid = "POST".equals(exchange.getRequestMethod()) && Arrays.asList(form.split("&")).contains(token);
            exchange.sendResponseHeaders(valid ? 200 : 403, valid ? json.length : -1);
            if (valid) {
                exchange.getResponseBody().write(json);
            }
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
