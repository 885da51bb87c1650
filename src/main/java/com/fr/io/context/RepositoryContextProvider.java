/*
 * Bundles the parts the resource module uses: factory loader, module config, repository manager,
 * installer and lock factory. ResourceModuleContext.setRepositoryContext passes one to the
 * ResourceModuleManager singleton.
 */
package com.fr.io.context;

import com.fr.io.base.provider.FactoryLoaderProvider;
import com.fr.io.base.provider.RepositoryInstallerProvider;
import com.fr.io.base.provider.RepositoryManagerProvider;
import com.fr.io.config.ResourceModuleConfigProvider;
import com.fr.io.lock.LockFactory;

/**
 * The parts the resource module works with.
 */
public interface RepositoryContextProvider {

    FactoryLoaderProvider getFactoryLoader();

    ResourceModuleConfigProvider getConfig();

    RepositoryManagerProvider getManager();

    RepositoryInstallerProvider getInstaller();

    LockFactory getLockFactory();
}
