package com.fr.io.base.provider;

/**
 * The repository factories that are loaded, by identity.
 */
public interface FactoryLoaderProvider {

    void add(RepositoryFactoryProvider factory);

    void remove(String identity);

    /**
     * @return the factory, or null when none of that identity is loaded
     */
    RepositoryFactoryProvider get(String identity);
}
