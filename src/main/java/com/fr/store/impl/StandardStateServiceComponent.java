package com.fr.store.impl;

import com.fr.stable.fun.StateServiceComponent;
import com.fr.store.Lock;
import com.fr.store.Store;
import com.fr.store.detector.StateServiceDetector;
import com.fr.store.detector.StoreDetector;

import java.util.function.Supplier;

/**
 * A built-in component: stores from the given factory, a local lock, and a detector that checks
 * the latest store.
 */
public class StandardStateServiceComponent implements StateServiceComponent {

    private final Supplier<Store> factory;

    private final StateServiceDetector detector;

    private volatile Store store;

    public StandardStateServiceComponent(String type, Supplier<Store> factory) {
        this.factory = factory;
        this.detector = new StoreDetector(type, () -> store);
    }

    @Override
    public StateServiceDetector getDetector() {
        return detector;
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
}
