/*
 * Keeps the loaded repository factories in one shared instance, keyed by the identity each factory
 * reports. Adding a factory whose identity is already present replaces the earlier one. The map is
 * concurrent, so adds, removes and lookups may run from several threads at once.
 */
package com.fr.io.factory;

import com.fr.io.base.provider.FactoryLoaderProvider;
import com.fr.io.base.provider.RepositoryFactoryProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FactoryLoader implements FactoryLoaderProvider {

    private static final FactoryLoader INSTANCE = new FactoryLoader();

    private final Map<String, RepositoryFactoryProvider> factories = new ConcurrentHashMap<String, RepositoryFactoryProvider>();

    public static FactoryLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void add(RepositoryFactoryProvider factory) {
        factories.put(factory.getIdentity(), factory);
    }

    @Override
    public void remove(String identity) {
        factories.remove(identity);
    }

    @Override
    public RepositoryFactoryProvider get(String identity) {
        // Returns null for an identity that was never added or has since been removed.
        return factories.get(identity);
    }
}
