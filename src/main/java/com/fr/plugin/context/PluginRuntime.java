/*
 * Keeps plugin objects grouped by module and mark under the string key "module/mark", each group a
 * copy-on-write set inside a concurrent map, so reads can run while objects are added. add fills
 * the groups, get returns them, and the two contain methods test them.
 */
package com.fr.plugin.context;

import com.fr.plugin.injectable.PluginModule;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressWarnings("unchecked")
public class PluginRuntime {

    private final Map<String, Set<Object>> objects = new ConcurrentHashMap<String, Set<Object>>();

    void add(PluginModule module, String mark, Object object) {
        // computeIfAbsent creates the set only once per key, even when calls race; an object added
        // twice is kept once.
        objects.computeIfAbsent(module + "/" + mark, k -> new CopyOnWriteArraySet<Object>()).add(object);
    }

    public <T> Set<T> get(PluginModule module, String mark) {
        // A missing key yields an empty read-only set; the cast is unchecked, so a wrong T fails
        // only when the elements are used.
        return (Set<T>) Collections.unmodifiableSet(objects.getOrDefault(module + "/" + mark, Collections.emptySet()));
    }

    public boolean contain(PluginModule module, String mark) {
        return objects.containsKey(module + "/" + mark);
    }

    /**
     * Whether any module holds objects under the mark.
     */
    public boolean contain(String mark) {
        // Scans every key, so the cost grows with the number of registered module and mark pairs.
        return objects.keySet().stream().anyMatch(key -> key.endsWith("/" + mark));
    }
}
