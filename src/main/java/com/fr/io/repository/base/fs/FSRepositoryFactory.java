/*
 * Provides one shared factory for local-disk repositories, with one config manager holding each
 * repository's stored config. Every config passes verifyConfig, and produce ignores the config. A
 * produced repository therefore depends only on its name and work root.
 */
package com.fr.io.repository.base.fs;

import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.config.RepositoryConfig;
import com.fr.io.config.RepositoryConfigManager;

/**
 * Makes local-disk repositories; identity "FileSystem".
 */
public class FSRepositoryFactory implements RepositoryFactoryProvider<RepositoryConfig> {

    private static final FSRepositoryFactory INSTANCE = new FSRepositoryFactory();

    /**
     * The installer saves each installed profile's config here, under the repository name.
     */
    private final RepositoryConfigManager<RepositoryConfig> configManager = new RepositoryConfigManager<RepositoryConfig>();

    public static FSRepositoryFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getIdentity() {
        return "FileSystem";
    }

    @Override
    public RepositoryConfigManager<RepositoryConfig> getConfigManager() {
        return configManager;
    }

    @Override
    public boolean verifyConfig(RepositoryConfig config) {
        return true;
    }

    @Override
    public FileSystemRepository produce(String repoName, String workRoot) {
        // Builds a new repository on every call; nothing is cached per name.
        return new FileSystemRepository(repoName, workRoot);
    }

    @Override
    public FileSystemRepository produce(String repoName, String workRoot, RepositoryConfig config) {
        // The config is not used, so this gives the same result as the two-argument produce.
        return produce(repoName, workRoot);
    }
}
