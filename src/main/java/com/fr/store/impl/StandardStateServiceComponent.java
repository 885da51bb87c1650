/*
 * A built-in component that is also its own detector. createStore asks the factory for a new store
 * and remembers it, and detect checks that remembered store by refreshing it. Detection therefore
 * reflects the most recently created store, and until createStore has run, detect has no store and
 * reports false.
 */
package com.fr.store.impl;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.fun.StateServiceComponent;
import com.fr.store.Lock;
import com.fr.store.Store;
import com.fr.store.detector.StateServiceDetector;

import java.util.function.Supplier;

/**
 * A built-in component: stores from the factory, a local lock, and a detector that refreshes the
 * latest store.
 */
public class StandardStateServiceComponent implements StateServiceComponent, StateServiceDetector {

    private final String type;

    private final Supplier<Store> factory;

    /**
     * Volatile, so a detect call on another thread sees the store from the latest switch.
     */
    private volatile Store store;

    public StandardStateServiceComponent(String type, Supplier<Store> factory) {
        this.type = type;
        this.factory = factory;
    }

    @Override
    public StateServiceDetector getDetector() {
        return this;
    }

    @Override
    public Store createStore() {
        store = factory.get();
        return store;
    }

    @Override
    public Lock createLock() {
        return new LocalLock();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean detect() {
        try {
            store.refresh();
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[StateService] store of {} does not answer: {}", type, e.getMessage());
            return false;
        }
    }
}
