package com.fr.io.context.info;

import com.fr.io.config.RepositoryConfig;
import com.fr.io.context.ResourceModuleContext;

import java.io.Serializable;

/**
 * What a repository is made from: its factory's identity, its name, work root and config.
 */
public class RepositoryProfile<T extends RepositoryConfig> implements Serializable {

    private String identity;
    private String repoName;
    private String workRoot;
    private T config;

    public RepositoryProfile(String identity, String repoName, String workRoot) {
        this.identity = identity;
        this.repoName = repoName;
        this.workRoot = workRoot;
    }

    public String getIdentity() {
        return identity;
    }

    public String getRepoName() {
        return repoName;
    }

    public String getWorkRoot() {
        return workRoot;
    }

    public T getConfig() {
        return config;
    }

    /**
     * Sets how to reach the repository, e.g. an FTP server; none is needed on the local disk.
     */
    public void setConfig(T config) {
        this.config = config;
    }

    /**
     * Takes the other profile's factory identity, name, work root and config.
     */
    public void update(RepositoryProfile<T> profile) {
        this.identity = profile.identity;
        this.repoName = profile.repoName;
        this.workRoot = profile.workRoot;
        this.config = profile.config;
    }

    /**
     * @return whether the factory of its identity is loaded
     */
    public boolean suitable() {
        return ResourceModuleContext.getFactoryLoader().get(identity) != null;
    }

    public InstalledComponent<T> install() {
        return ResourceModuleContext.getInstaller().install(this);
    }
}
