/*
 * Holds site configuration fetched from remote endpoints as a string map and answers key lookups
 * from it, with a matching plugin SiteTransformer taking precedence. The singleton constructor
 * registers a config listener and, unless the online flag is false, queues a fetch on a
 * single-thread executor. Each failed loadConfig run counts toward a limit of five, and a lookup
 * not answered by a transformer before a successful load triggers another fetch. The online flag
 * is a lazily computed, clearable value that the listener drops on change. When it is false,
 * lookups mostly return empty strings.
 */
package com.fr.general;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.general.http.HttpToolbox;
import com.fr.invoke.Reflect;
import com.fr.invoke.ReflectException;
import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleRole;
import com.fr.stable.CodeUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.SiteTransformer;
import com.fr.stable.os.AbstractOperatingSystem;
import com.fr.stable.os.OperatingSystem;
import com.fr.stable.plugin.ExtraClassManagerProvider;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import javax.annotation.Nullable;
import org.apache.commons.lang3.time.StopWatch;
import com.fr.value.AtomicClearableLazyValue;
import com.fr.value.ClearableLazyValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.AccessController;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import sun.security.action.GetPropertyAction;

/**
 * 从云端配置源拉取站点配置，拉取在后台线程中进行并有重试次数限制
 */
public class CloudCenter extends SiteCenter {
    /**
     * Single key under which at most one pending fetch task is recorded in fetchSiteData, so
     * concurrent fetch calls do not queue duplicates.
     */
    private static final String TAG = "SiteCenter";

    /**
     * Maximum failed load runs; once retry reaches it, fetch stops queuing tasks and shuts the
     * executor down.
     */
    private static final int TRY_LIMIT = 5;

    /**
     * The token date is taken in this zone and formatted with DTF as yyyy-MM-dd before hashing in
     * generateToken.
     */
    private static final ZoneId UTC_8_ZONE_ID = ZoneId.of("UTC+8");

    private static final DateTimeFormatter DTF = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.CHINA);

    private static final AbstractOperatingSystem os = OperatingSystem.getOperatingSystem();

    /**
     * Computed on the first getValue and cached until drop. It starts true and stays true if
     * reading throws, so errors leave the center enabled. With the config module running it asks
     * CloudCenterConfig; otherwise, during designer startup, it reads the temp-dir file; in any
     * other case it stays true.
     */
    private final static ClearableLazyValue<Boolean> isConnectToFineServer = new AtomicClearableLazyValue<Boolean>() {
        @Override
        protected @NotNull
        Boolean compute() {
            boolean isOnline = true;
            try {
                if (ModuleRole.Config.isRunning()) {
                    isOnline = CloudCenterConfig.getInstance().isOnline();
                } else if (com.fr.module.ModuleContext.isDesignerStartup()) {
                    isOnline = readOnline();
                }
            } catch (Throwable e) { // 出错时保留默认值
                ;
            }
            FineLoggerFactory.getLogger().debug(isOnline ? "CloudCenter is connected to Vendor Service" : "CloudCenter is disconnected to Vendor Service");
            return isOnline;
        }
    };

    /**
     * Client kind sent with each load request, chosen by which marker classes can be loaded.
     */
    private enum Client {
        SERVER("server"),
        REPORT("report"),
        DESIGNER("designer"),
        BI("bi"),
        UNKNOWN("unknown"),;
        private final String text;

        Client(String text) {
            this.text = text;
        }

        /**
         * Checks marker classes in a fixed order, designer then BI then report, and returns the
         * first one found; with none found the result is SERVER, and any other Throwable gives
         * UNKNOWN.
         */
        public static Client parse() {
            Class c = null;
            try {
                try {
                    c = Reflect.on("com.fr.start.Designer").get();
                } catch (ReflectException ignore) {
                }
                if (c != null) {
                    return DESIGNER;
                }
                try {
                    c = Reflect.on("com.finebi.web.constant.FineWebConstant").get();
                } catch (ReflectException ignore) {
                }
                if (c != null) {
                    return BI;
                }
                try {
                    c = Reflect.on("com.fr.report.report.Report").get();
                } catch (ReflectException ignore) {
                }
                if (c != null) {
                    return REPORT;
                }
                return SERVER;
            } catch (Throwable e) {
                return UNKNOWN;
            }
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Holds the in-flight fetch task under TAG; the task removes itself when it finishes, so a
     * later fetch can queue another.
     */
    private final ConcurrentHashMap<String, FutureTask<Boolean>> fetchSiteData = new ConcurrentHashMap<String, FutureTask<Boolean>>(1);
    /**
     * One worker runs fetch tasks one at a time; it is shut down after a successful load or once
     * retries reach the limit.
     */
    private final ExecutorService es = com.fr.module.ModuleContext.getExecutor().newSingleThreadExecutor(new NamedThreadFactory("CloudCenter"));

    private static final String[] SITE_SOURCE = new String[]{
            "https://cloud.vendor.example/config",
            "https://cloud.vendor.example:8443/config",
    };
    /**
     * Created eagerly during class initialization, which runs prepare; it is declared after the
     * static fields that prepare and loadConfig read, so those are already set.
     */
    private static final CloudCenter INSTANCE = new CloudCenter();
    /**
     * Replaced wholesale by the parsed response on success; it starts empty, so lookups before a
     * load get null from it.
     */
    private Map<String, String> map;

    /**
     * Volatile so lookup threads see the success flag written by the worker thread.
     */
    private volatile boolean loadSuccess = false;
    private final AtomicInteger retry = new AtomicInteger(0);
    /**
     * Times one loadConfig run across all sources for the log line.
     */
    private final StopWatch watch = new StopWatch();


    public static CloudCenter getInstance() {
        return INSTANCE;
    }

    private CloudCenter() {
        this.map = new HashMap<String, String>(0);

        prepare();
    }

    private void listenConfig() {
        CloudCenterConfig.register(new CloudCenterConfig.Listener() {
            @Override
            public void changeOnline() {
                // Clears the cached online flag so the next isDisable recomputes it from the
                // changed config.
                isConnectToFineServer.drop();
            }
        });
    }

    private void prepare() {
        // 监听 CloudCenterConfig 的改变
        listenConfig();

        // The listener is registered before this check, so a later switch to online is still
        // noticed, and a subsequent lookup then calls fetch.
        if (isDisable()) {
            return;
        }
        if (loadSuccess) {
            return;
        }
        fetch();
    }

    public boolean isDisable() {
        return !isConnectToFineServer.getValue();
    }

    /**
     * Tries each source in order, posting a daily token, platform details, client kind, and the
     * user name and key from the passport file. The first non-blank response that parses as a
     * string map replaces map, marks success and shuts the executor down. Returns false when every
     * source fails, is blank or cannot be parsed.
     */
    private boolean loadConfig() {
        //计时
        this.watch.reset();
        this.watch.start();
        for (String site : SITE_SOURCE) {
            String response = null;
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("token", generateToken());
                map.put("os", os.getType().getName());
                map.put("arch", os.getArch().getName());
                map.put("jdk", CommonUtils.getMajorJavaVersion());
                map.put("client", Client.parse());

                Properties properties = readMarket();
                String name = properties.getProperty("username");
                map.put("username", name == null ? "" : name);
                String key = properties.getProperty("activeKey");
                map.put("ak", key == null ? "" : key);

                // The query string carries edition, build number and branch; an IOException leaves
                // response null, so the next source is tried.
                response = HttpToolbox.post(site +
                        "?edition=" + ProductConstants.VERSION +
                        "&build=" + GeneralUtils.readBuildNO() +
                        ProductConstants.BRANCH.toHttpQuery(), map);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().debug(e.getMessage(), e);
            }
            if (StringUtils.isNotBlank(response)) {
                try {
                    this.map = new ObjectMapper().readValue(response, new TypeReference<Map<String, String>>() {
                    });
                    this.loadSuccess = true;
                    this.watch.stop();
                    this.es.shutdown();
                    FineLoggerFactory.getLogger().info("Load cloud config spend time {} ms", this.watch.getTime());
                    return true;
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().debug("Parser text error:" + e.getMessage(), e);
                }
            }
        }
        this.watch.stop();
        return false;
    }

    private void fetch() {
        if (isDisable()) {
            return;
        }
        // Queues only when no task is pending and fewer than TRY_LIMIT loads have failed;
        // putIfAbsent below settles races between callers that both saw an empty slot.
        if (fetchSiteData.get(TAG) == null && retry.get() < TRY_LIMIT) {
            Callable<Boolean> task = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A failed load adds one retry; the task always returns true and frees its
                    // slot, so its result does not report success.
                    boolean result = loadConfig();
                    if (!result) {
                        retry.incrementAndGet();
                    }
                    fetchSiteData.remove(TAG);
                    return true;
                }
            };
            final FutureTask<Boolean> finalConnectionTask = new FutureTask<Boolean>(task);
            if (fetchSiteData.putIfAbsent(TAG, finalConnectionTask) == null) {
                es.submit(new Runnable() {
                    @Override
                    public void run() {
                        finalConnectionTask.run();
                    }
                });
            }
        } else if (retry.get() == TRY_LIMIT) {
            // Reached with retry exactly at TRY_LIMIT, so further fetching is abandoned by
            // shutting the worker down.
            this.es.shutdown();
        }
    }

    /**
     * Resolution order: empty string when disabled, then the first matching SiteTransformer's
     * output, then the loaded map. A miss before a successful load also queues a fetch, and the
     * value returned is whatever map holds right then, possibly null.
     */
    @Nullable
    private String acquireByKind(String kind) {
        if (isDisable()) {
            return StringUtils.EMPTY;
        }
        for (SiteTransformer transformer : getTransformers()) {
            if (transformer.match(kind)) {
                return transformer.transform(kind);
            }
        }
        if (!loadSuccess) {
            // 当前CloudCenter请求状态进行判断
            fetch();
        }
        return this.map.get(kind);
    }

    /**
     * Falls back to defaultUrl when the resolved value is null or empty, but returns empty without
     * using defaultUrl when disabled.
     */
    @Override
    public String acquireUrlByKind(String kind, String defaultUrl) {
        if (isDisable()) {
            return StringUtils.EMPTY;
        }
        String url = acquireByKind(kind);
        if (StringUtils.isEmpty(url)) {
            return defaultUrl;
        }
        return url;
    }

    /**
     * Null or blank results collapse to the empty string.
     */
    @Override
    public String acquireUrlByKind(String kind) {
        String url = acquireByKind(kind);
        if (StringUtils.isBlank(url)) {
            return StringUtils.EMPTY;
        }
        return url;
    }

    /**
     * When disabled, an online-URL default is suppressed to empty; any other default is returned,
     * because acquireByKind yields empty and the emptiness check then picks the default.
     */
    public String acquireConf(String key, String defaultValue) {
        if (isDisable()) {
            if (IOUtils.isOnlineUrl(defaultValue)) {
                return StringUtils.EMPTY;
            }
        }
        String value = acquireByKind(key);
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    public String acquireConf(String key) {
        String value = acquireByKind(key);
        if (StringUtils.isBlank(value)) {
            return StringUtils.EMPTY;
        }
        return value;
    }

    /**
     * Gathers transformers from the extra class manager, when present, and from marked objects;
     * the HashSet drops duplicates, so the order acquireByKind sees them in is unspecified.
     */
    private Set<SiteTransformer> getTransformers() {
        Set<SiteTransformer> set = new HashSet<SiteTransformer>();
        ExtraClassManagerProvider extraClassManager = StableFactory.getExtraClassManager();
        if (extraClassManager != null) {
            set.addAll(extraClassManager.getArray("SiteTransformer"));
        }
        Collections.addAll(set, StableFactory.getMarkedObjectsFromCollection("SiteTransformer", SiteTransformer.class));

        return set;
    }

    /**
     * Hashes today's UTC+8 date string with CodeUtils.md5Encode, so the token depends only on the
     * calendar day.
     */
    private String generateToken() {
        return CodeUtils.md5Encode(DTF.format(LocalDate.now(UTC_8_ZONE_ID)), "", "MD5");
    }

    /**
     * Reads market/passport.properties under java.io.tmpdir; a missing file gives empty
     * properties, so username and ak are then sent as empty strings.
     */
    private Properties readMarket() {
        File file = new File(AccessController.doPrivileged(new GetPropertyAction("java.io.tmpdir")));
        return readTmpFile(StableUtils.pathJoin(file.getAbsolutePath(), "market", "passport.properties"));
    }

    /**
     * A missing file or a missing online key counts as online, because the default value is true.
     */
    private static boolean readOnline() {
        File file = new File(AccessController.doPrivileged(new GetPropertyAction("java.io.tmpdir")));
        return Boolean.parseBoolean(readTmpFile(StableUtils.pathJoin(file.getAbsolutePath(), "cloudcenter", "cloudcenter.properties")).getProperty("online", "true"));
    }

    /**
     * Any IOException, including a missing file, yields empty Properties instead of failing.
     */
    private static Properties readTmpFile(String path) {
        Properties properties = new Properties();
        try {
            try (FileInputStream fis = new FileInputStream(new File(path))) {
                properties.load(fis);
            }
        } catch (IOException ignore) {
        }
        return properties;
    }
}
