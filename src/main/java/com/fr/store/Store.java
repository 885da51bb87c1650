package com.fr.store;

/**
 * Where state hub services keep their state.
 */
public interface Store {

    /**
     * Makes the store ready for use; throws when it cannot be reached.
     */
    void refresh();

    /**
     * Starts over with no state of any service.
     */
    void restart();

    /**
     * Drops what the named service left in the store.
     */
    void drop(String serviceName);
}
