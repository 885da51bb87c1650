package com.fr.module;

import java.util.List;

/**
 * Starts and stops one module. An activator used outside a module tree gets a module of its own.
 */
public abstract class Activator {

    private Module module;

    public abstract void start();

    public abstract void stop();

    /**
     * The object set as singleton of the type on this module or the nearest ancestor, or null.
     */
    public <T> T findSingleton(Class<T> type) {
        return module().findSingleton(type);
    }

    @SafeVarargs
    public final <T> void addMutable(MutableKey<T> key, T... values) {
        module().addMutable(key, values);
    }

    /**
     * What all modules of the tree added under the key, in start order.
     */
    public <T> List<T> findMutable(MutableKey<T> key) {
        return module().findMutable(key);
    }

    void setModule(Module module) {
        this.module = module;
    }

    private synchronized Module module() {
        return module == null ? new Module(getClass().getName(), this) : module;
    }
}
