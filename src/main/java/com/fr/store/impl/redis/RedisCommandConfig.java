package com.fr.store.impl.redis;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.factory.Holders;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands the Redis server knows under other names (its rename-command settings): usual name
 * to new name.
 */
public class RedisCommandConfig extends DefaultConfiguration {

    private final MapConf<Map<String, String>> mapping = Holders.map(new HashMap<String, String>(), String.class, String.class);

    public static RedisCommandConfig getInstance() {
        return ConfigContext.getConfigInstance(RedisCommandConfig.class);
    }

    public Map<String, String> getMapping() {
        return mapping.get();
    }

    public void setMapping(Map<String, String> value) {
        mapping.set(value);
    }
}
