/*
 * Brings up the state service when the module starts and removes its listeners when it stops.
 * start applies the configured Redis command renaming and makes sure a table name prefix exists.
 * It then registers the config listeners and plugin components, and finally initializes the
 * component service and switches it to the configured type. Any failure is only logged, and the
 * health detector is registered regardless. A change to StateServerConfig switches the component
 * to the new type, and a change to RedisCommandConfig reapplies the command mapping.
 */
package com.fr.store;

import com.fr.cleaner.CleanerManager;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.collections.config.redis.RedisScriptBeanReader;
import com.fr.config.Configuration;
import com.fr.config.holder.ConfigChangeListener;
import com.fr.event.Event;
import com.fr.event.Listener;
import com.fr.health.factory.FineModuleHealthFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.stable.StringUtils;
import com.fr.stable.core.UUID;
import com.fr.store.fun.StateServiceComponentService;
import com.fr.store.health.StateServiceHealthDetector;
import com.fr.store.impl.redis.RedisCommandConfig;
import com.fr.store.impl.redis.RedisConfig;
import com.fr.third.redis.clients.jedis.Protocol;
import com.fr.transaction.Configurations;
import com.fr.transaction.ValidateProxy;
import com.fr.transaction.Worker;

import java.util.Map;

public class StateServiceActivator extends Activator {

    private final ConfigChangeListener configChangeListener = new ConfigChangeListener() {
        @Override
        public boolean accept(Class<? extends Configuration> config) {
            return config.equals(StateServerConfig.class);
        }

        @Override
        public void change() {
            String type = StateServerConfig.getInstance().getType();
            StateServiceComponentService.getInstance().switchTo(type);
        }
    };

    /**
     * The validate manager calls this with the changed configuration class. It delegates only when
     * configChangeListener accepts that exact class.
     */
    private final Listener listener = new Listener<Class<? extends Configuration>>() {
        @Override
        public void on(Event event, Class<? extends Configuration> config) {
            if (configChangeListener.accept(config)) {
                configChangeListener.change();
            }
        }
    };

    private final ConfigChangeListener mappingChangeListener = new ConfigChangeListener() {
        @Override
        public boolean accept(Class<? extends Configuration> config) {
            return config.equals(RedisCommandConfig.class);
        }

        @Override
        public void change() {
            initCommandMapping();
        }
    };

    /**
     * Same adapter pattern, so edits to RedisCommandConfig reapply the command mapping.
     */
    private final Listener mappingListener = new Listener<Class<? extends Configuration>>() {
        @Override
        public void on(Event event, Class<? extends Configuration> config) {
            if (mappingChangeListener.accept(config)) {
                mappingChangeListener.change();
            }
        }
    };

    @Override
    public void start() {
        // Order matters here. The command mapping and key prefix are set before the component is
        // initialized and switched, and plugin components are registered before switchTo, so that
        // a plugin-supplied type can be selected.
        try {
            //把配置中的mapping替换至系统
            initCommandMapping();
            generateParameters();
            registerAndPrepare();
            StateServiceComponentService.getInstance().initComponent();
            StateServiceComponentService.getInstance().switchTo(StateServerConfig.getInstance().getType());
            //非集群且不是单机状态服务时清理残留数据
            if (!FineClusterConfig.getInstance().isCluster() && !StringUtils.equals("standalone",
                    StateServerConfig.getInstance().getType())) {
                CleanerManager.getInstance().cleanDirt();
            }
        } catch (Exception e) {
            // A failed step skips the remaining ones but does not stop the module. The finally
            // block still adds the health detector.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            registerStateServiceHealthDetector();
        }
    }

    /**
     * 把配置中的mapping替换至redis的源码里去
     */
    private void initCommandMapping() {
        // The same mapping goes into both the Jedis protocol layer and the Redis script reader, so
        // direct commands and scripted commands use the same renamed names.
        Map<String, String> mapping = RedisCommandConfig.getInstance().getMapping();
        Protocol.initCommandMapping(mapping);
        RedisScriptBeanReader.initCommandMapping(mapping);
        for (Map.Entry<String, String> entry : mapping.entrySet()) {
            FineLoggerFactory.getLogger().info("[StateService] Replaced command {} to {}", entry.getKey(), entry
                    .getValue());
        }
    }

    /**
     * A prefix is generated only when the configured one is empty. A non-empty prefix returns
     * early, so it stays stable once set.
     */
    private void generateParameters() {
        //TableNamePrefix
        if (StringUtils.isNotEmpty(RedisConfig.getInstance().getTableNamePrefix())) {
            return;
        }
        FineLoggerFactory.getLogger().info("[StateService] Key prefix is empty. Start to generate it.");
        // Built from the first 10 characters of a random UUID string with dashes removed. For
        // example, a UUID beginning 1a2b3c4d-5e6f gives __fine_state_key_1a2b3c4d5e__.
        String keyPrefixMark = "__fine_state_key_" + UUID.randomUUID().toString().replace("-", "").substring(0, 10) +
                "__";

        Configurations.update(new Worker() {
            @Override
            public void run() {
                // Rechecked inside the update, so a prefix written between the first check and
                // this worker is kept.
                if (StringUtils.isEmpty(RedisConfig.getInstance().getTableNamePrefix())) {
                    RedisConfig.getInstance().setTableNamePrefix(keyPrefixMark);
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{RedisConfig.class};
            }
        });
    }

    private void registerAndPrepare() {
        ValidateProxy.getInstance().getValidateManager().registerListener(listener);
        ValidateProxy.getInstance().getValidateManager().registerListener(mappingListener);
        StateServiceResourcePluginService.getInstance().registerResourceFromPlugin();
    }

    private void registerStateServiceHealthDetector() {
        FineModuleHealthFactory.getClinic().registerActiveDetector(new StateServiceHealthDetector());
    }

    @Override
    public void stop() {
        // Stops the component started in start, then undoes the listener and plugin registrations
        // made by registerAndPrepare.
        StateServiceComponentService.getInstance().stopComponent();
        ValidateProxy.getInstance().getValidateManager().unRegisterListener(listener);
        ValidateProxy.getInstance().getValidateManager().unRegisterListener(mappingListener);
        StateServiceResourcePluginService.getInstance().stopPluginListeners();
    }

}
