package com.fr.plugin.context;

import com.fr.event.EventDispatcher;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.injectable.PluginModule;
import com.fr.plugin.observer.PluginEventType;

/**
 * A plugin, built in code with the objects it brings. start() serves them through
 * ExtraClassManager and fires AfterRun; stop() fires BeforeStop and withdraws them.
 */
public class PluginContext {

    private final PluginRuntime runtime = new PluginRuntime();

    public PluginContext add(PluginModule module, String mark, Object object) {
        runtime.add(module, mark, object);
        return this;
    }

    public PluginRuntime getRuntime() {
        return runtime;
    }

    public boolean contain(PluginModule module, String mark) {
        return runtime.contain(module, mark);
    }

    public void start() {
        ExtraClassManager.getInstance().addPlugin(this);
        EventDispatcher.fire(PluginEventType.AfterRun, this);
    }

    public void stop() {
        EventDispatcher.fire(PluginEventType.BeforeStop, this);
        ExtraClassManager.getInstance().removePlugin(this);
    }
}
