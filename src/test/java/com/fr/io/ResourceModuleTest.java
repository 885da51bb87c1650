/*
 * Tests the resource module lifecycle. It covers which repository becomes current at start, backup
 * switching, retry limits when offering a repository, apply policies, WAR deployment copying and
 * file-handle use of WAR entries. Before each test, clearConfig empties the singleton
 * ResourceModuleConfig and points the workspace at a temp folder. start() parses
 * /modules/resource.xml and keeps the root module so stop() can shut it down after each test.
 */
package com.fr.io;

import com.fr.ftp.LoopbackFtpServer;
import com.fr.ftp.config.FTPConfig;
import com.fr.io.base.ResourcePaths;
import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.config.RepositoryConfig;
import com.fr.io.config.RepositoryConfigManager;
import com.fr.io.config.ResourceModuleConfig;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.context.info.InstalledComponent;
import com.fr.io.context.info.ProfileFactory;
import com.fr.io.context.info.RepositoryApplyPolicy;
import com.fr.io.context.info.RepositoryProfile;
import com.fr.io.context.manager.ResourceModuleManager;
import com.fr.io.repository.ResourceRepository;
import com.fr.io.repository.base.war.WarRepositoryFactory;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.module.Module;
import com.fr.module.ModuleContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.servlet.ServletContext;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ResourceModuleTest {

    /**
     * A fresh temp folder per test, used as the work folder.
     */
    @TempDir
    Path work;
    /**
     * Stays null when a test never starts the module or has already stopped it itself.
     */
    private Module root;

    @BeforeEach
    void clearConfig() {
        // The config is a singleton that outlives each test, so every profile, fellow, option and
        // the repository name are cleared.
        ResourceModuleConfig config = ResourceModuleConfig.getInstance();
        for (RepositoryProfile profile : config.getProfiles()) {
            config.removeProfile(profile.getRepoName());
        }
        for (String fellow : config.getFellows()) {
            config.removeFellow(fellow);
        }
        for (String option : config.getOptions()) {
            config.removeOption(option);
        }
        config.setRepositoryName(null);
        WorkContext.switchTo(new Workspace(work.toString(), false));
    }

    @AfterEach
    void stop() {
        if (root != null) {
            root.stop();
        }
        // Switches back to the process's working directory so later tests do not use a deleted
        // temp folder.
        WorkContext.switchTo(new Workspace(System.getProperty("user.dir"), false));
    }

    /**
     * When a ServletContext is given, it is registered as a module singleton before start, which
     * is how the WAR test supplies its context.
     */
    private void start(ServletContext servletContext) {
        root = ModuleContext.parseRoot("/modules/resource.xml");
        if (servletContext != null) {
            root.setSingleton(ServletContext.class, servletContext);
        }
        root.start();
    }

    private static String current() {
        return ResourceModuleContext.getCurrentRepo().getRepoName();
    }

    /**
     * Builds a FileSystem profile rooted at dir.
     */
    private static RepositoryProfile<RepositoryConfig> local(String name, Path dir) {
        return ProfileFactory.create("FileSystem", name, dir.toString());
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void localStartServesTheWorkFolder() throws Exception {
        start(null);
        assertEquals("LOCAL_ENV", current());
        ResourceIOUtils.write("reportlets/a.cpt", bytes("a"));
        assertEquals("a", Files.readString(work.resolve("reportlets/a.cpt")));
        // Within these paths, "reportlets" maps to true and "schedule" to false.
        assertTrue(ResourcePaths.getPaths().get("reportlets"));
        assertFalse(ResourcePaths.getPaths().get("schedule"));
    }

    @Test
    void ftpMainWithFellowOptionBackupAndFallback(@TempDir Path ftpHome, @TempDir Path other) throws Exception {
        // A local FTP server over ftpHome serves as the main repository.
        LoopbackFtpServer server = new LoopbackFtpServer(ftpHome);
        ResourceModuleConfig config = ResourceModuleConfig.getInstance();
        RepositoryProfile<FTPConfig> ftp = ProfileFactory.create("FTP", "FTP", "/");
        ftp.setConfig(server.config());
        // a profile added again under its name takes the new settings
        config.addProfile(ProfileFactory.create("FTP", "FTP", "/"));
        config.addProfile(ftp);
        config.addProfile(local("FELLOW", other.resolve("fellow")));
        config.addProfile(local("OPTION", other.resolve("option")));
        config.addFellow("FELLOW");
        config.addOption("OPTION");
        // FTP is listed as an option as well as being the main repository.
        config.addOption("FTP");
        // a stored backup name starts its main repository
        config.setRepositoryName("FTP_BACKUP");
        start(null);
        assertEquals("FTP", current());
        // At start, the stored name FTP_BACKUP is rewritten to the main name FTP.
        assertEquals("FTP", config.getRepositoryName());
        // Fellow and option repositories both join the service repositories.
        assertTrue(ResourceModuleContext.getServiceRepos().containsAll(java.util.Arrays.asList("FELLOW", "OPTION")));
        ResourceIOUtils.write("reportlets/b.cpt", bytes("b"));
        assertEquals("b", Files.readString(ftpHome.resolve("reportlets/b.cpt")));

        // Without an FTP_BACKUP profile, switching to backup leaves FTP current. After the profile
        // is added at 405, the same call switches to it.
        ResourceModuleManager.getInstance().switchToBackUp();
        assertEquals("FTP", current());
        config.addProfile(local("FTP_BACKUP", other.resolve("backup")));
        ResourceModuleManager.getInstance().switchToBackUp();
        assertEquals("FTP_BACKUP", current());
        assertTrue(ResourceModuleManager.getInstance().isUsingBackup());

        // With the FTP server down, the restart falls back to LOCAL_ENV, but the stored repository
        // name stays FTP.
        root.stop();
        server.stop();
        start(null);
        assertEquals("LOCAL_ENV", current());
        assertEquals("FTP", config.getRepositoryName());
    }

    @Test
    void offerGivesUpAfterThreeTries() {
        AtomicInteger tries = new AtomicInteger();
        RepositoryConfigManager<RepositoryConfig> configs = new RepositoryConfigManager<RepositoryConfig>();
        // An empty anonymous config is stored under the name BAD.
        configs.saveConfig("BAD", new RepositoryConfig() {
        });
        RepositoryFactoryProvider<RepositoryConfig> factory = new RepositoryFactoryProvider<RepositoryConfig>() {
            public String getIdentity() {
                return "Never";
            }

            public RepositoryConfigManager<RepositoryConfig> getConfigManager() {
                return configs;
            }

            public boolean verifyConfig(RepositoryConfig config) {
                tries.incrementAndGet();
                return false;
            }

            public ResourceRepository produce(String repoName, String workRoot) {
                throw new AssertionError();
            }

            public ResourceRepository produce(String repoName, String workRoot, RepositoryConfig config) {
                throw new AssertionError();
            }
        };
        assertThrows(RepositoryException.class, () -> new InstalledComponent<RepositoryConfig>(factory, "BAD", "/").offer());
        assertEquals(3, tries.get());
    }

    @Test
    void applyPolicies(@TempDir Path other) throws Exception {
        start(null);
        local("A", other.resolve("a")).install();
        local("B", other.resolve("b")).install();
        ResourceModuleContext.apply("A", RepositoryApplyPolicy.ADDITIONAL);
        ResourceModuleContext.apply("B", RepositoryApplyPolicy.SELECTABLE);
        assertEquals("LOCAL_ENV", current());
        assertTrue(ResourceModuleContext.getServiceRepos().containsAll(java.util.Arrays.asList("A", "B")));
        ResourceModuleContext.apply("A", RepositoryApplyPolicy.DISPOSABLE);
        assertEquals("A", current());
        ResourceModuleManager.getInstance().discard("A");
        assertEquals("LOCAL_ENV", current());
        assertNull(ResourceModuleContext.getRepoByName("A"));
        ResourceModuleContext.apply("B", RepositoryApplyPolicy.EXCLUSIVE);
        assertEquals("B", current());
        assertEquals(other.resolve("b").toString(), ResourceModuleConfig.getInstance().getWorkRoot());
        assertThrows(RepositoryException.class, () -> ResourceModuleContext.apply("NONE", RepositoryApplyPolicy.EXCLUSIVE));

        ResourceModuleConfig config = ResourceModuleConfig.getInstance();
        // Adding the same fellow or option twice stores it once.
        config.addFellow("A");
        config.addFellow("A");
        config.addOption("B");
        config.addOption("B");
        assertArrayEquals(new String[]{"A"}, config.getFellows());
        assertArrayEquals(new String[]{"B"}, config.getOptions());
    }

    @Test
    void warDeployCopiesAllButLibPluginsClasses(@TempDir Path war) throws Exception {
        Path webInf = war.resolve("WEB-INF");
        for (String file : new String[]{"lib/x.jar", "plugins/p.zip", "classes/C.class", "reportlets/lib/deep.cpt", "reportlets/a.cpt", "config.xml"}) {
            Files.createDirectories(webInf.resolve(file).getParent());
            Files.writeString(webInf.resolve(file), "war");
        }
        Files.createDirectories(work.resolve("reportlets"));
        Files.writeString(work.resolve("reportlets/a.cpt"), "local");
        WorkContext.switchTo(new Workspace(work.toString(), true));
        // The "file:" URL points MockServletContext's resource loader at the temp WAR folder.
        start(new MockServletContext("file:" + war, new FileSystemResourceLoader()));

        assertEquals("war", Files.readString(work.resolve("config.xml")));
        assertEquals("war", Files.readString(work.resolve("reportlets/lib/deep.cpt")));
        assertEquals("local", Files.readString(work.resolve("reportlets/a.cpt")));
        for (String skipped : new String[]{"lib", "plugins", "classes"}) {
            assertFalse(Files.exists(work.resolve(skipped)));
        }
        // the underlying repository reads what the work folder lacks from the WAR
        ResourceIOUtils.setIsolationMode(true);
        // lib/x.jar is not in the work folder, so this read reaches the WAR. Once the module
        // stops, the same read returns null.
        assertArrayEquals(bytes("war"), ResourceIOUtils.readFully("lib/x.jar"));
        root.stop();
        // Clearing root keeps the @AfterEach method from stopping the module a second time.
        root = null;
        assertNull(ResourceIOUtils.readFully("lib/x.jar"));
    }

    @Test
    void warEntriesLeaveNoFileOpen(@TempDir Path war) throws Exception {
        Path reportlets = war.resolve("WEB-INF/reportlets");
        Files.createDirectories(reportlets);
        for (int i = 0; i < 300; i++) {
            Files.writeString(reportlets.resolve(i + ".cpt"), "war");
        }
        ResourceRepository repo = new WarRepositoryFactory(new MockServletContext("file:" + war, new FileSystemResourceLoader()))
                .produce("WAR", BaseResourceActivator.WAR_WEB_INF);
        long open = openFiles();
        assertEquals(300, repo.listEntry("/WEB-INF/reportlets").length);
        for (int i = 0; i < 100; i++) {
            assertTrue(repo.exist("/WEB-INF/reportlets/" + i + ".cpt"));
        }
        assertTrue(openFiles() - open < 10, "entries close what they open");
    }

    /**
     * Counts the entries of /proc/self/fd, which exists only on Linux. The stream is closed so the
     * listing's own handle is released.
     */
    private static long openFiles() throws IOException {
        try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
            return descriptors.count();
        }
    }
}
