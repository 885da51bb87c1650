/*
 * Contract for reading and changing the resource module's settings: the repository name, this
 * node's work root, the fellow and option lists, the shared and cacheable flags, profiles keyed by
 * repository name, and the backup strategy. ResourceModuleConfig implements it, and
 * ResourceModuleManager returns it from getConfig.
 */
package com.fr.io.config;

import com.fr.io.context.info.RepositoryProfile;
import com.fr.io.strategy.ResourceRepositoryBackupStrategy;

public interface ResourceModuleConfigProvider {


    String getRepositoryName();

    void setRepositoryName(String repoName);


    String getWorkRoot();

    void setWorkRoot(String workRoot);

    String[] getFellows();

    void addFellow(String fellow);

    void removeFellow(String fellow);

    void removeOption(String option);

    String[] getOptions();

    void addOption(String option);


    boolean isRepoShared();

    void setRepoShared(boolean shared);

    RepositoryProfile[] getProfiles();

    RepositoryProfile getProfile(String repoName);

    void addProfile(RepositoryProfile profile);

    void removeProfile(String repoName);

    boolean isCacheable();

    void setCacheable(boolean cacheable);

    ResourceRepositoryBackupStrategy getBackupStrategy();

    void setBackupStrategy(ResourceRepositoryBackupStrategy strategy);

    /**
     * ResourceModuleConfig implements this by storing the warn-only strategy when none is set,
     * then logging the strategy in use.
     */
    void initBackupStrategy();

}
