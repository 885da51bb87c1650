package com.fr.stable.bridge;

import com.fr.plugin.ExtraClassManager;
import com.fr.stable.plugin.ExtraClassManagerProvider;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Objects that code registers under a mark for other code to find, and the plugins' objects.
 */
public class StableFactory {

    private static final Map<String, List<Object>> MARKED = new ConcurrentHashMap<String, List<Object>>();

    private StableFactory() {
    }

    public static ExtraClassManagerProvider getExtraClassManager() {
        return ExtraClassManager.getInstance();
    }

    public static void registerMarkedObjectToCollection(String mark, Object object) {
        MARKED.computeIfAbsent(mark, m -> new CopyOnWriteArrayList<Object>()).add(object);
    }

    /**
     * The objects registered under the mark that are of the type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] getMarkedObjectsFromCollection(String mark, Class<T> type) {
        List<Object> objects = MARKED.getOrDefault(mark, new CopyOnWriteArrayList<Object>());
        return objects.stream().filter(type::isInstance).toArray(n -> (T[]) Array.newInstance(type, n));
    }
}
