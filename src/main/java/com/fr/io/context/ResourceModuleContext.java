/*
 * Offers static entry points that forward each call to the ResourceModuleManager singleton, so
 * callers never hold the manager themselves. Repositories are installed through the installer, and
 * factories through addFactory. apply puts a repository into service, and the getters read the
 * current, named, serving or installed repositories. getRealCurrentRepo is the one path that skips
 * the singleton's own lookup and reads the repository manager directly.
 */
package com.fr.io.context;

import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.provider.FactoryLoaderProvider;
import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.base.provider.RepositoryInstallerProvider;
import com.fr.io.base.provider.RepositoryManagerProvider;
import com.fr.io.config.ResourceModuleConfigProvider;
import com.fr.io.context.info.RepositoryApplyPolicy;
import com.fr.io.context.manager.ResourceModuleManager;
import com.fr.io.repository.ResourceRepository;

import java.util.Set;

/**
 * The static face of the resource module, over the manager its cluster ticket holds.
 */
public class ResourceModuleContext {

    public static void setRepositoryContext(RepositoryContextProvider context) {
        // Installs the context on the same singleton that every other method here delegates to.
        ResourceModuleManager.getInstance().setProvider(context);
    }

    public static void addFactory(RepositoryFactoryProvider factory) {
        ResourceModuleManager.getInstance().addFactory(factory);
    }

    public static void apply(String repoName, RepositoryApplyPolicy policy) throws RepositoryException {
        // The policy decides whether the repository becomes current, serves beside it, waits as an
        // option, or masks it until discarded; a failure surfaces as RepositoryException.
        ResourceModuleManager.getInstance().apply(repoName, policy);
    }

    public static ResourceRepository getCurrentRepo() {
        // Uses the singleton's getCurrentRepo, unlike getRealCurrentRepo below, which asks the
        // repository manager itself.
        return ResourceModuleManager.getInstance().getCurrentRepo();
    }

    /**
     * The current repository as the manager keeps it, unchecked and unwrapped.
     */
    public static ResourceRepository getRealCurrentRepo() {
        // Goes through getManager(), the RepositoryManagerProvider that the singleton hands out,
        // rather than the singleton's getCurrentRepo.
        return getManager().getCurrent();
    }

    public static ResourceRepository getRepoByName(String repoName) {
        return ResourceModuleManager.getInstance().getRepoByName(repoName);
    }

    public static Set<String> getServiceRepos() {
        // Names of repositories in service, as distinct from getInstalledRepos, which names
        // installed ones.
        return ResourceModuleManager.getInstance().getServiceRepos();
    }

    public static Set<String> getInstalledRepos() {
        return ResourceModuleManager.getInstance().getInstalledRepos();
    }

    public static FactoryLoaderProvider getFactoryLoader() {
        return ResourceModuleManager.getInstance().getFactoryLoader();
    }

    public static RepositoryInstallerProvider getInstaller() {
        return ResourceModuleManager.getInstance().getInstaller();
    }

    public static ResourceModuleConfigProvider getConfig() {
        return ResourceModuleManager.getInstance().getConfig();
    }

    public static RepositoryManagerProvider getManager() {
        return ResourceModuleManager.getInstance().getManager();
    }
}
