package com.fr.io.context.info;

import com.fr.io.config.RepositoryConfig;

public class ProfileFactory {

    /**
     * @param identity the identity of the factory that makes the repository, e.g. "FileSystem"
     */
    public static <T extends RepositoryConfig> RepositoryProfile<T> create(String identity, String repoName, String workRoot) {
        return new RepositoryProfile<T>(identity, repoName, workRoot);
    }
}
