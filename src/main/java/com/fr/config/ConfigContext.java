/*
 * Keeps one Configuration per class in a concurrent map and creates it reflectively on the first
 * request. computeIfAbsent makes concurrent first requests share a single instance.
 */
package com.fr.config;

import com.fr.invoke.ReflectException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigContext {

    private static final Map<Class<?>, Configuration> INSTANCES = new ConcurrentHashMap<Class<?>, Configuration>();

    private ConfigContext() {
    }

    /**
     * The one instance of the class, made by its no-argument constructor on first use.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Configuration> T getConfigInstance(Class<T> type) {
        return (T) INSTANCES.computeIfAbsent(type, ConfigContext::create);
    }

    private static Configuration create(Class<?> type) {
        try {
            return (Configuration) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class without an accessible no-argument constructor, or whose constructor throws,
            // fails here. Nothing is stored then, so the next request tries again.
            throw new ReflectException(type.getName(), e);
        }
    }
}
