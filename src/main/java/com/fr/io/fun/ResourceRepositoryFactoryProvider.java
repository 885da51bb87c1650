package com.fr.io.fun;

import com.fr.io.base.provider.RepositoryFactoryProvider;

/**
 * A plugin's repository factory, brought under the mark "ResourceRepositoryFactoryProvider".
 */
public interface ResourceRepositoryFactoryProvider {

    RepositoryFactoryProvider getFactory();
}
