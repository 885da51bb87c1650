/*
 * Exercises CloudCenter against a local HTTPS config server end to end. The test makes a fresh
 * self-signed key with keytool and trusts it through the JVM trust store. It then starts a
 * CloudConfigServer that serves two kinds and polls until the center answers. Next it checks that
 * registered SiteTransformers override cloud URLs while active. Last, it sets the config offline
 * and checks that lookups then return empty strings. The test is skipped unless a JDK hosts file
 * is configured.
 */
package com.fr.general;

import com.fr.module.Module;
import com.fr.module.ModuleContext;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.injectable.PluginModule;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.SiteTransformer;
import org.junit.jupiter.api.Test;
import standin.CloudConfigServer;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class CloudCenterTest {

    /**
     * One password serves the generated key store, the trust store and the server.
     */
    private static final String PASSWORD = "changeit";

    @Test
    void answersFromTheCloudMapTransformersWinAndOfflineGivesNothing() throws Exception {
        // assumeTrue skips the test unless jdk.net.hosts.file is set. The JDK uses that file to
        // resolve names such as cloud.vendor.example.
        assumeTrue(System.getProperty("jdk.net.hosts.file") != null, "runs in the cloud-center execution");
        // The key and certificate go next to the trust store named by javax.net.ssl.trustStore, so
        // the JVM's default SSL context trusts the new certificate.
        File trust = new File(System.getProperty("javax.net.ssl.trustStore"));
        File key = new File(trust.getParentFile(), "cloud-key.p12");
        File cert = new File(trust.getParentFile(), "cloud.crt");
        // Files from an earlier run are deleted first, because keytool fails when the alias
        // already exists in a store.
        for (File file : new File[]{key, cert, trust}) {
            file.delete();
        }
        // The SAN matches the host name so hostname verification passes; the key is valid for two
        // days.
        keytool("-genkeypair", "-alias", "cloud", "-keyalg", "RSA", "-dname", "CN=cloud.vendor.example",
                "-ext", "SAN=dns:cloud.vendor.example", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", key.getPath(), "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", "cloud", "-keystore", key.getPath(), "-storepass", PASSWORD, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "cloud", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trust.getPath(), "-storepass", PASSWORD);
        CloudConfigServer server = new CloudConfigServer(8443, key, PASSWORD.toCharArray(),
                Map.of("help", "https://help.example/doc", "bbs", "https://bbs.example"));
        try {
            CloudCenter center = CloudCenter.getInstance();
            // Polls up to 200 times 100 ms, about 20 s, while "help" still resolves to an empty
            // string.
            for (int i = 0; i < 200 && center.acquireUrlByKind("help").isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("https://help.example/doc", center.acquireUrlByKind("help"));
            // An unknown kind gives "" from the one-argument form, and the given default from the
            // two-argument forms.
            assertEquals("", center.acquireUrlByKind("missing"));
            assertEquals("fallback", center.acquireUrlByKind("missing", "fallback"));
            assertEquals("default", center.acquireConf("missing", "default"));

            // One transformer comes through a plugin context and the other through StableFactory
            // directly; both take precedence over the cloud map.
            PluginContext plugin = new PluginContext()
                    .add(PluginModule.ExtraCore, "SiteTransformer", transformer("help", "https://mirror.example/help"));
            plugin.start();
            StableFactory.registerMarkedObjectToCollection("SiteTransformer", transformer("bbs", "https://mirror.example/bbs"));
            assertEquals("https://mirror.example/help", center.acquireUrlByKind("help"));
            assertEquals("https://mirror.example/bbs", center.acquireConf("bbs"));
            // Once the plugin stops, its transformer no longer applies, so "help" resolves to the
            // cloud URL again.
            plugin.stop();
            assertEquals("https://help.example/doc", center.acquireUrlByKind("help"));

            // The server modules are started here before CloudCenterConfig is switched offline.
            Module modules = ModuleContext.parseRoot("/modules/server.xml");
            modules.start();
            try {
                CloudCenterConfig.getInstance().setOnline(false);
                assertTrue(center.isDisable());
                assertEquals("", center.acquireUrlByKind("help"));
                // While offline, a URL-like default comes back as "", but a plain default comes
                // back unchanged.
                assertEquals("", center.acquireConf("help", "https://help.example/other"));
                assertEquals("plain", center.acquireConf("help", "plain"));
            } finally {
                // Going back online in finally keeps later code from seeing a disabled center.
                CloudCenterConfig.getInstance().setOnline(true);
                modules.stop();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Matches exactly one kind and returns the fixed url, whatever kind is passed to transform.
     */
    private static SiteTransformer transformer(String kind, String url) {
        return new SiteTransformer() {
            @Override
            public boolean match(String k) {
                return kind.equals(k);
            }

            @Override
            public String transform(String k) {
                return url;
            }
        };
    }

    /**
     * Runs the JDK's own keytool and merges stderr into stdout. It asserts exit code 0 and uses
     * the tool's output as the failure message.
     */
    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertEquals(0, process.waitFor(), new String(process.getInputStream().readAllBytes()));
    }
}
