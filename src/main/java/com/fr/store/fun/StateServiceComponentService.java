package com.fr.store.fun;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.fun.StateServiceComponent;
import com.fr.store.StateHubManager;
import com.fr.store.Store;
import com.fr.store.detector.utils.DetectorUtils;
import com.fr.store.impl.MemoryStore;
import com.fr.store.impl.StandardStateServiceComponent;
import com.fr.store.impl.accessor.FineStorePool;
import com.fr.store.impl.redis.RedisConfig;
import com.fr.store.impl.redis.RedisStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state service components by type, and the one that runs.
 */
public class StateServiceComponentService {

    private static final StateServiceComponentService INSTANCE = new StateServiceComponentService();

    private final Map<String, StateServiceComponent> components = new ConcurrentHashMap<>();

    private volatile String runningType;

    private volatile Store store;

    private StateServiceComponentService() {
    }

    public static StateServiceComponentService getInstance() {
        return INSTANCE;
    }

    /**
     * Registers "standalone" (a store in memory) and "redis" (a store in RedisConfig's server).
     */
    public void initComponent() {
        StateServiceComponent[] builtIn = {
                new StandardStateServiceComponent("standalone", MemoryStore::new),
                new StandardStateServiceComponent("redis", StateServiceComponentService::createRedisStore)
        };
        for (StateServiceComponent component : builtIn) {
            registerStateServiceComponent(component);
            DetectorUtils.getInstance().registerDetector(component.getDetector());
        }
    }

    /**
     * Gives the state hub a new store and lock of the type (the old ones are cleaned as they are
     * replaced) and rebuilds its services. An unknown type changes nothing.
     */
    public synchronized void switchTo(String type) {
        StateServiceComponent component = components.get(type);
        if (component == null) {
            FineLoggerFactory.getLogger().error("[StateService] No state service component of type {}", type);
            return;
        }
        Store newStore = component.createStore();
        StateHubManager.setStorage(newStore);
        StateHubManager.setLock(component.createLock());
        StateHubManager.reset();
        store = newStore;
        runningType = type;
        FineLoggerFactory.getLogger().info("[StateService] State service switched to {}", type);
    }

    public synchronized void stopComponent() {
        StateHubManager.setStorage(null);
        StateHubManager.setLock(null);
        store = null;
        runningType = null;
    }

    public void registerStateServiceComponent(StateServiceComponent component) {
        components.put(component.getDetector().getType(), component);
    }

    public void unRegisterStateServiceComponent(StateServiceComponent component) {
        components.remove(component.getDetector().getType(), component);
    }

    public String getRunningType() {
        return runningType;
    }

    /**
     * The store of the running component, null when none runs.
     */
    public Store getStore() {
        return store;
    }

    private static Store createRedisStore() {
        RedisConfig config = RedisConfig.getInstance();
        return new RedisStore(new FineStorePool(config.getHost(), config.getPort(), config.getPassword(),
                config.getDatabase()), config.getTableNamePrefix());
    }
}
