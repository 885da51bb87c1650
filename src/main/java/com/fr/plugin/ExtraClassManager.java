/*
 * Process-wide registry of started plugins: PluginContext.start adds a plugin and stop removes it.
 * The copy-on-write list lets getArray iterate while plugins come and go.
 */
package com.fr.plugin;

import com.fr.plugin.context.PluginContext;
import com.fr.plugin.injectable.PluginModule;
import com.fr.stable.plugin.ExtraClassManagerProvider;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtraClassManager implements ExtraClassManagerProvider {

    private static final ExtraClassManager INSTANCE = new ExtraClassManager();

    private final List<PluginContext> plugins = new CopyOnWriteArrayList<PluginContext>();

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }

    public void addPlugin(PluginContext plugin) {
        plugins.add(plugin);
    }

    public void removePlugin(PluginContext plugin) {
        plugins.remove(plugin);
    }

    @Override
    public <T> Set<T> getArray(String mark) {
        Set<T> set = new LinkedHashSet<T>();
        for (PluginContext plugin : plugins) {
            // Merges each plugin's ExtraCore objects under the mark in registration order; the
            // LinkedHashSet drops equal objects and keeps the first one's place.
            set.addAll(plugin.getRuntime().<T>get(PluginModule.ExtraCore, mark));
        }
        return set;
    }
}
