package com.fr.io.base.provider;

import com.fr.io.context.info.InstalledComponent;
import com.fr.io.context.info.RepositoryProfile;

import java.util.Map;

/**
 * Keeps the installed repositories, by repo name.
 */
public interface RepositoryInstallerProvider {

    InstalledComponent install(RepositoryProfile profile);

    void uninstall(String repoName);

    /**
     * @return a copy of the installed components by repo name
     */
    Map<String, InstalledComponent> findAll();
}
