package com.fr.store.detector;

import com.fr.log.FineLoggerFactory;
import com.fr.store.Store;

import java.util.function.Supplier;

/**
 * Checks the component's latest store by refreshing it.
 */
public class StoreDetector implements StateServiceDetector {

    private final String type;

    private final Supplier<Store> store;

    public StoreDetector(String type, Supplier<Store> store) {
        this.type = type;
        this.store = store;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean detect() {
        Store current = store.get();
        if (current == null) {
            return false;
        }
        try {
            current.refresh();
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[StateService] store of {} does not answer: {}", type, e.getMessage());
            return false;
        }
    }
}
