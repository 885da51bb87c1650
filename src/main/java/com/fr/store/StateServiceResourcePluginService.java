/*
 * Singleton that connects state service components shipped in plugins to the component service.
 * registerResourceFromPlugin registers the components that are already loaded. It then listens for
 * plugin run and stop events, filtered to plugins that contain a StateServiceComponent extra;
 * stopPluginListeners removes those two listeners. When such a plugin runs, its components and
 * detectors are registered, the configured type is reselected and share mode is turned on. When it
 * stops, they are unregistered, share mode is turned off and the service falls back to standalone.
 * The built-in types standalone, redis and redis_cluster never change share mode here.
 */
package com.fr.store;

import com.fr.config.Configuration;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.injectable.PluginModule;
import com.fr.plugin.observer.PluginEventType;
import com.fr.stable.Filter;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.StateServiceComponent;
import com.fr.store.detector.utils.DetectorUtils;
import com.fr.store.fun.StateServiceComponentService;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.Set;

/**
 * 从插件注册状态服务组件
 */
public class StateServiceResourcePluginService {

    /**
     * switchTo runs once per registered component. This lets a plugin that supplies the configured
     * type take over as soon as its component is added.
     */
    private final Listener<PluginContext> AFTER_RUN_LISTENER = new Listener<PluginContext>() {
        @Override
        public void on(Event event, PluginContext param) {
            Set<StateServiceComponent> components = param.getRuntime().get(PluginModule.ExtraCore,
                    "StateServiceComponent");
            if (!components.isEmpty()) {
                for (StateServiceComponent component : components) {
                    StateServiceComponentService.getInstance().registerStateServiceComponent(component);
                    DetectorUtils.getInstance().registerDetector(component.getDetector());
                    StateServiceComponentService.getInstance().switchTo(StateServerConfig.getInstance().getType());
                }
            }
            // The built-in types need no plugin, so share mode is left as it is for them.
            String nowType = StateServerConfig.getInstance().getType();
            if ("standalone".equals(nowType) || "redis".equals(nowType) || "redis_cluster".equals(nowType)) {
                return;
            }
            // With exactly one component, share mode is restored only when that component's
            // detector type equals the configured type. For any other count, the check is skipped.
            // For example, configured type X with a single detector reporting Y returns here.
            if (components.size() == 1 && !StringUtils.equals(nowType, components.toArray
                    (new StateServiceComponent[]{})[0].getDetector().getType())) {
                return;
            }
            FineLoggerFactory.getLogger().info("[StateService] Former state service start to be resumed.");
            // Share mode is written inside a Configurations.update worker whose only target is
            // StateServerConfig.
            Configurations.update(new Worker() {
                @Override
                public void run() {
                    StateServerConfig.getInstance().setShareMode(true);
                }

                @Override
                public Class<? extends Configuration>[] targets() {
                    return new Class[]{StateServerConfig.class};
                }
            });
        }
    };

    /**
     * The plugin's components and detectors are removed first, so the component service can no
     * longer select them.
     */
    private final Listener<PluginContext> BEFORE_STOP_LISTENER = new Listener<PluginContext>() {
        @Override
        public void on(Event event, PluginContext param) {
            Set<StateServiceComponent> components = param.getRuntime().get(PluginModule.ExtraCore,
                    "StateServiceComponent");
            if (!components.isEmpty()) {
                for (StateServiceComponent component : components) {
                    StateServiceComponentService.getInstance().unRegisterStateServiceComponent(component);
                    DetectorUtils.getInstance().unRegisterDetector(component.getDetector());
                }
            }
            String nowType = StateServerConfig.getInstance().getType();
            if ("standalone".equals(nowType) || "redis".equals(nowType) || "redis_cluster".equals(nowType)) {
                return;
            }
            // Same single-component type rule as the run listener, so stopping an unrelated plugin
            // leaves the current service alone.
            if (components.size() == 1 && !StringUtils.equals(nowType, components.toArray
                    (new StateServiceComponent[]{})[0].getDetector().getType())) {
                return;
            }
            FineLoggerFactory.getLogger().error("[StateService] Plugin has been stop, former state service " +
                    "cannot provide any services, if need to use cluster mode or real state service, please " +
                    "change state service manually.");
            Configurations.update(new Worker() {
                @Override
                public void run() {
                    StateServerConfig.getInstance().setShareMode(false);
                }

                @Override
                public Class<? extends Configuration>[] targets() {
                    return new Class[]{StateServerConfig.class};
                }
            });
            // Falls back to the built-in standalone type, which needs no plugin component.
            StateServiceComponentService.getInstance().switchTo("standalone");
        }
    };

    /**
     * volatile so that the double-checked getInstance never publishes a partly constructed object
     * to another thread.
     */
    private static volatile StateServiceResourcePluginService instance;

    public static StateServiceResourcePluginService getInstance() {
        if (instance == null) {
            synchronized (StateServiceResourcePluginService.class) {
                if (instance == null) {
                    instance = new StateServiceResourcePluginService();
                }
            }
        }
        return instance;
    }

    private StateServiceResourcePluginService() {
    }

    /**
     * 注册插件中的状态服务组件
     */
    void registerResourceFromPlugin() {
        Set<StateServiceComponent> components = ExtraClassManager.getInstance().getArray("StateServiceComponent");
        if (!components.isEmpty()) {
            for (StateServiceComponent stateServiceComponent : components) {
                StateServiceComponentService.getInstance().registerStateServiceComponent(stateServiceComponent);
            }
        }

        // Both listeners get the same filter, so events from plugins without a
        // StateServiceComponent never reach them.
        Filter<PluginContext> filter = new Filter<PluginContext>() {
            @Override
            public boolean accept(PluginContext pluginContext) {
                return pluginContext.contain(PluginModule.ExtraCore, "StateServiceComponent");
            }
        };
        EventDispatcher.listen(PluginEventType.AfterRun, AFTER_RUN_LISTENER, filter);
        EventDispatcher.listen(PluginEventType.BeforeStop, BEFORE_STOP_LISTENER, filter);
    }

    /**
     * 取消掉对应的监听器
     */
    void stopPluginListeners() {
        // Removes the exact listener objects passed to listen in registerResourceFromPlugin.
        EventDispatcher.stopListen(AFTER_RUN_LISTENER);
        EventDispatcher.stopListen(BEFORE_STOP_LISTENER);
    }
}
