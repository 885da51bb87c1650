/*
 * Declares the manager behind ResourceModuleContext, which holds a RepositoryContextProvider set
 * through setProvider. It installs and uninstalls repository profiles and adds or removes
 * factories by identity. It applies an installed repository under a RepositoryApplyPolicy or
 * discards it. It exposes the installer, factory loader, config and repository manager, and can
 * switch to a backup repository.
 */
package com.fr.io.context.manager;

import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.provider.FactoryLoaderProvider;
import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.base.provider.RepositoryInstallerProvider;
import com.fr.io.base.provider.RepositoryManagerProvider;
import com.fr.io.config.ResourceModuleConfigProvider;
import com.fr.io.context.RepositoryContextProvider;
import com.fr.io.context.info.InstalledComponent;
import com.fr.io.context.info.RepositoryApplyPolicy;
import com.fr.io.context.info.RepositoryProfile;
import com.fr.io.repository.ResourceRepository;

import java.util.Set;

/**
 * The resource module's manager: installs, applies and serves repositories over its context.
 */
public interface ResourceModuleManagerProvider {

    RepositoryContextProvider getProvider();

    void setProvider(RepositoryContextProvider provider);

    /**
     * RepositoryProfile.install reaches the installer through ResourceModuleContext.getInstaller()
     * rather than calling this method.
     */
    InstalledComponent install(RepositoryProfile profile);

    void uninstall(String repoName);

    void addFactory(RepositoryFactoryProvider provider);

    void removeFactory(String identity);

    /**
     * Failure to put the repository into service is reported as a checked RepositoryException.
     */
    void apply(String repoName, RepositoryApplyPolicy policy) throws RepositoryException;

    void discard(String repoName) throws RepositoryException;

    ResourceRepository getCurrentRepo();

    ResourceRepository getRepoByName(String repoName);

    Set<String> getServiceRepos();

    Set<String> getInstalledRepos();

    boolean available();

    RepositoryInstallerProvider getInstaller();

    FactoryLoaderProvider getFactoryLoader();

    ResourceModuleConfigProvider getConfig();

    /**
     * ResourceModuleContext.getRealCurrentRepo reads the current repository from what this
     * returns.
     */
    RepositoryManagerProvider getManager();

    /**
     * Makes "&lt;current name&gt;_BACKUP" current when its profile is stored; otherwise only logs.
     */
    void switchToBackUp() throws RepositoryException;

    boolean isUsingBackup();
}
