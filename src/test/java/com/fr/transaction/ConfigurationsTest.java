/*
 * Checks two mechanisms through their public entry points. Configurations.update runs a worker's
 * change and then fires a validate event once per target class to the listeners of the
 * ValidateProxy's manager. Plugin contexts publish their ExtraCore objects through
 * ExtraClassManager while running and fire AfterRun and BeforeStop events, which listeners can
 * filter by the plugin's content.
 */
package com.fr.transaction;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.injectable.PluginModule;
import com.fr.plugin.observer.PluginEventType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigurationsTest {

    public static class SampleConfig extends DefaultConfiguration {
        /**
         * Starts as "a". Each update appends "b", so the value shows how many workers have run.
         */
        private final Conf<String> name = Holders.simple("a");
    }

    @Test
    void updateRunsTheWorkerThenFiresValidateWithEachTarget() {
        SampleConfig config = ConfigContext.getConfigInstance(SampleConfig.class);
        // Repeated lookups return the same instance, so the listener and the worker see one shared
        // value.
        assertSame(config, ConfigContext.getConfigInstance(SampleConfig.class));
        List<Object> seen = new ArrayList<>();
        Listener<Class<? extends Configuration>> listener = new Listener<Class<? extends Configuration>>() {
            @Override
            public void on(Event event, Class<? extends Configuration> param) {
                // Records the target's simple name with the value current at that moment, showing
                // that the event fires after the worker has changed it.
                seen.add(param.getSimpleName() + "=" + config.name.get());
            }
        };
        ValidateProxy.getInstance().getValidateManager().registerListener(listener);
        Worker worker = new Worker() {
            @Override
            public void run() {
                config.name.set(config.name.get() + "b");
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<? extends Configuration>[] targets() {
                return new Class[]{SampleConfig.class, Configuration.class};
            }
        };
        // The first update reports both targets in their declared order with "ab". The second runs
        // after unregistering, so it changes the value to "abb" but records nothing.
        Configurations.update(worker);
        ValidateProxy.getInstance().getValidateManager().unRegisterListener(listener);
        Configurations.update(worker);
        assertEquals(List.of("SampleConfig=ab", "Configuration=ab"), seen);
        assertEquals("abb", config.name.get());
    }

    @Test
    void pluginsServeTheirObjectsAndFireFilteredEvents() {
        List<String> seen = new ArrayList<>();
        Listener<PluginContext> listener = new Listener<PluginContext>() {
            @Override
            public void on(Event event, PluginContext param) {
                seen.add(event + " " + ExtraClassManager.getInstance().getArray("Mark"));
            }
        };
        // AfterRun is filtered to plugins holding Mark under ExtraCore, so starting the Other
        // plugin records nothing. BeforeStop is unfiltered, but the Other plugin is never stopped.
        EventDispatcher.listen(PluginEventType.AfterRun, listener, p -> p.contain(PluginModule.ExtraCore, "Mark"));
        EventDispatcher.listen(PluginEventType.BeforeStop, listener);
        new PluginContext().add(PluginModule.ExtraCore, "Other", "x").start();
        PluginContext plugin = new PluginContext().add(PluginModule.ExtraCore, "Mark", "object");
        plugin.start();
        assertTrue(plugin.getRuntime().contain("Mark"));
        // BeforeStop still sees [object], so the plugin's objects are withdrawn only after that
        // event. Once stopped, Mark yields an empty set.
        plugin.stop();
        // After stopListen, the second start and stop cycle adds nothing to seen.
        EventDispatcher.stopListen(listener);
        plugin.start();
        plugin.stop();
        assertEquals(List.of("AfterRun [object]", "BeforeStop [object]"), seen);
        assertEquals(Set.of(), ExtraClassManager.getInstance().getArray("Mark"));
    }
}
