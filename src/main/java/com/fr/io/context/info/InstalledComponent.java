/*
 * Pairs a repository factory with a repository name, a work root and a shared flag, and turns them
 * into a live ResourceRepository. offer looks up the stored config through the factory's config
 * manager. With no config, it produces a repository from the name and work root alone. Otherwise
 * it verifies the config up to three times, 3000 ms apart, before producing with it, and throws
 * RepositoryException if verification never passes. apply passes the repository name and a policy
 * to ResourceModuleContext, using EXCLUSIVE when no policy is given.
 */
package com.fr.io.context.info;

import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.config.RepositoryConfig;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.repository.ResourceRepository;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;

public class InstalledComponent<T extends RepositoryConfig> implements Serializable {
    private RepositoryFactoryProvider<T> factory;
    private String repoName;
    private String workRoot;
    /**
     * Stays false unless the four-argument constructor sets it.
     */
    private boolean shared = false;

    public InstalledComponent(RepositoryFactoryProvider<T> factory, String repoName, String workRoot) {
        this.factory = factory;
        this.repoName = repoName;
        this.workRoot = workRoot;
    }

    public InstalledComponent(RepositoryFactoryProvider<T> factory, String repoName, String workRoot, boolean shared) {
        this.factory = factory;
        this.repoName = repoName;
        this.workRoot = workRoot;
        this.shared = shared;
    }

    public RepositoryFactoryProvider<T> getFactory() {
        return factory;
    }

    public String getRepoName() {
        return repoName;
    }

    public String getWorkRoot() {
        return workRoot;
    }

    public boolean isShared() {
        return shared;
    }

    /**
     * Any Throwable during lookup, errors included, becomes null, and offer treats null as having
     * no config at all.
     */
    private T getConfig() {
        try {
            return this.factory.getConfigManager().getConfig(this.repoName);
        } catch (Throwable e) {
            return null;
        }
    }


    public ResourceRepository offer() throws RepositoryException {
        T config = this.getConfig();
        if (config == null) {
            return this.factory.produce(this.repoName, this.workRoot);
        }
        String name = config.getClass().getSimpleName();
        // Attempts left; a config that keeps failing is checked three times, with two 3000 ms
        // waits in between.
        int count = 3;
        while (count > 0) {
            if (FineLoggerFactory.getLogger().isDebugEnabled()) {
                FineLoggerFactory.getLogger().info("[Resource] Verifying " + name + "...");
            }
            if (this.factory.verifyConfig(config)) {
                if (FineLoggerFactory.getLogger().isDebugEnabled()) {
                    FineLoggerFactory.getLogger().info("[Resource] Verify " + name + " success!");
                }
                return this.factory.produce(this.repoName, this.workRoot, config);
            } else {
                FineLoggerFactory.getLogger().info("[Resource] Verify " + name + " failed!");
                count--;
                // No wait after the last failed attempt; the loop ends and the exception below is
                // thrown.
                if (count == 0) {
                    break;
                }
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    // Restores the interrupt flag so callers can still see it, then stops
                    // retrying, which leads to the exception.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        throw new RepositoryException("[Resource] Offer ResourceRepository failed: invalid config (" + name + ") of " + this.repoName);
    }

    public void apply() throws RepositoryException {
        this.apply(RepositoryApplyPolicy.EXCLUSIVE);
    }

    public void apply(RepositoryApplyPolicy policy) throws RepositoryException {
        ResourceModuleContext.apply(this.repoName, policy);
    }

}
