package com.fr.plugin.context;

import com.fr.plugin.injectable.PluginModule;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The objects a plugin brings, by module and mark.
 */
@SuppressWarnings("unchecked")
public class PluginRuntime {

    private final Map<PluginModule, Map<String, Set<Object>>> objects = new ConcurrentHashMap<PluginModule, Map<String, Set<Object>>>();

    void add(PluginModule module, String mark, Object object) {
        objects.computeIfAbsent(module, m -> new ConcurrentHashMap<String, Set<Object>>())
                .computeIfAbsent(mark, m -> Collections.synchronizedSet(new LinkedHashSet<Object>())).add(object);
    }

    public <T> Set<T> get(PluginModule module, String mark) {
        Map<String, Set<Object>> marks = objects.get(module);
        Set<Object> set = marks == null ? null : marks.get(mark);
        return set == null ? Collections.<T>emptySet() : (Set<T>) Collections.unmodifiableSet(set);
    }

    public boolean contain(PluginModule module, String mark) {
        return !get(module, mark).isEmpty();
    }

    /**
     * Whether any module holds objects under the mark.
     */
    public boolean contain(String mark) {
        for (PluginModule module : objects.keySet()) {
            if (contain(module, mark)) {
                return true;
            }
        }
        return false;
    }
}
