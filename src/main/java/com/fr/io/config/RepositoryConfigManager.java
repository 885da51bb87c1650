package com.fr.io.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configs of one repository factory, by repo name.
 */
public class RepositoryConfigManager<T extends RepositoryConfig> {

    private final Map<String, T> configs = new ConcurrentHashMap<String, T>();

    public T getConfig(String repoName) {
        return configs.get(repoName);
    }

    /**
     * A null config removes the stored one.
     */
    public void saveConfig(String repoName, T config) {
        if (config == null) {
            configs.remove(repoName);
        } else {
            configs.put(repoName, config);
        }
    }
}
