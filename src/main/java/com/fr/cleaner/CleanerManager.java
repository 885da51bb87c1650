package com.fr.cleaner;

import com.fr.cluster.engine.base.ClusterCommand;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.log.FineLoggerFactory;
import com.fr.store.Store;
import com.fr.store.fun.StateServiceComponentService;
import org.jgroups.View;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state hub services whose state is dropped when a node starts afresh: on the start of a
 * single node with a shared store, and when this node starts the cluster.
 */
public class CleanerManager {

    private static final CleanerManager INSTANCE = new CleanerManager();

    private final Set<String> serviceNames = ConcurrentHashMap.newKeySet();

    private CleanerManager() {
        EventDispatcher.listen(ClusterCommand.FIRST_JOIN, new Listener<View>() {
            @Override
            public void on(Event event, View view) {
                cleanDirt();
            }
        });
    }

    public static CleanerManager getInstance() {
        return INSTANCE;
    }

    public void registryToClear(String serviceName) {
        serviceNames.add(serviceName);
    }

    public void unregister(String serviceName) {
        serviceNames.remove(serviceName);
    }

    /**
     * Drops from the running store what each registered service left.
     */
    public void cleanDirt() {
        Store store = StateServiceComponentService.getInstance().getStore();
        if (store == null) {
            return;
        }
        for (String serviceName : serviceNames) {
            store.drop(serviceName);
            FineLoggerFactory.getLogger().info("[StateService] Dropped the leftovers of {}", serviceName);
        }
    }
}
