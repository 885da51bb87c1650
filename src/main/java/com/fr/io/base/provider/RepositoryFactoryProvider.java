package com.fr.io.base.provider;

import com.fr.io.base.exception.RepositoryException;
import com.fr.io.config.RepositoryConfig;
import com.fr.io.config.RepositoryConfigManager;
import com.fr.io.repository.ResourceRepository;

/**
 * Makes the repositories of one kind, known by its identity.
 */
public interface RepositoryFactoryProvider<T extends RepositoryConfig> {

    String getIdentity();

    RepositoryConfigManager<T> getConfigManager();

    /**
     * @return whether a repository can work with the config, e.g. its server accepts the login
     */
    boolean verifyConfig(T config);

    ResourceRepository produce(String repoName, String workRoot) throws RepositoryException;

    ResourceRepository produce(String repoName, String workRoot, T config) throws RepositoryException;
}
