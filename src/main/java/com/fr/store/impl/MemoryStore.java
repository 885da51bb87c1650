package com.fr.store.impl;

import com.fr.store.Store;

/**
 * The store of a single node: state lives in the services' memory and dies with the process, so
 * there is nothing to make ready, restart or drop.
 */
public class MemoryStore implements Store {

    @Override
    public void refresh() {
    }

    @Override
    public void restart() {
    }

    @Override
    public void drop(String serviceName) {
    }
}
