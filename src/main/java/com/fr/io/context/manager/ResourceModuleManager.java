/*
 * Wraps a RepositoryContextProvider and sends each repository operation to the provider's
 * installer, factory loader, manager or config. The shared instance comes from
 * ResourceModuleManagerTicket. Install, uninstall, factory add and remove, apply and discard are
 * synchronized on this manager, so they run one at a time; the read methods are not. Repository
 * lookups pass through a check that logs an error when the context is incomplete but still returns
 * the repository. switchToBackUp moves service to a profile whose name is the current repository's
 * name plus _BACKUP, unless a backup is already in use.
 */
package com.fr.io.context.manager;

import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.provider.FactoryLoaderProvider;
import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.base.provider.RepositoryInstallerProvider;
import com.fr.io.base.provider.RepositoryManagerProvider;
import com.fr.io.config.ResourceModuleConfigProvider;
import com.fr.io.context.RepositoryContextProvider;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.context.info.InstalledComponent;
import com.fr.io.context.info.RepositoryApplyPolicy;
import com.fr.io.context.info.RepositoryProfile;
import com.fr.io.repository.ResourceRepository;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.util.Set;

/**
 * 真正的管理类 在默认manager上进行的封装
 */
public class ResourceModuleManager implements ResourceModuleManagerProvider {
    /**
     * Set through setProvider; the other methods read through it, so it must be set before any of
     * them is called.
     */
    private RepositoryContextProvider provider;

    public static ResourceModuleManagerProvider getInstance() {
        return ResourceModuleManagerTicket.getInstance().getManager();
    }

    @Override
    public RepositoryContextProvider getProvider() {
        return this.provider;
    }

    @Override
    public void setProvider(RepositoryContextProvider provider) {
        this.provider = provider;
    }

    @Override
    public synchronized InstalledComponent install(RepositoryProfile profile) {
        return this.provider.getInstaller().install(profile);
    }

    @Override
    public synchronized void uninstall(String repoName) {
        this.provider.getInstaller().uninstall(repoName);
    }

    @Override
    public synchronized void addFactory(RepositoryFactoryProvider provider) {
        this.provider.getFactoryLoader().add(provider);
    }

    @Override
    public synchronized void removeFactory(String identity) {
        this.provider.getFactoryLoader().remove(identity);
    }

    @Override
    public synchronized void apply(String repoName, RepositoryApplyPolicy policy) throws RepositoryException {
        // Switching on an enum throws NullPointerException for a null policy; a value with no case
        // here is silently ignored.
        switch (policy) {
            case EXCLUSIVE:
                this.provider.getManager().switchTo(repoName);
                break;
            case ADDITIONAL:
                this.provider.getManager().attach(repoName);
                break;
            case SELECTABLE:
                this.provider.getManager().alternate(repoName);
                break;
            case DISPOSABLE:
                this.provider.getManager().mask(repoName);
                break;
            default:
                break;

        }
    }

    @Override
    public synchronized void discard(String repoName) throws RepositoryException {
        this.provider.getManager().discard(repoName);
    }

    @Override
    public ResourceRepository getCurrentRepo() {
        return getProxyResourceRepository(this.provider.getManager().getCurrent());
    }

    @Override
    public ResourceRepository getRepoByName(String repoName) {
        ResourceRepository repository = this.provider.getManager().get(repoName);
        // An unknown name returns null directly, without the availability check.
        if (repository != null) {
            return getProxyResourceRepository(repository);
        }
        return null;
    }

    @Override
    public Set<String> getServiceRepos() {
        return provider.getManager().getServiceRepos();
    }

    @Override
    public Set<String> getInstalledRepos() {
        // The names are the keys of the map returned by the installer's findAll.
        return provider.getInstaller().findAll().keySet();
    }


    /**
     * Runs on every getCurrentRepo call and every successful getRepoByName call, so an incomplete
     * context logs an error on each of them.
     */
    private ResourceRepository getProxyResourceRepository(final ResourceRepository repository) {
//      判断上下文属性是否完整，返回值依然是原始的repository，用于提示开发人员注意重构上下文
        if (!available()) {
            FineLoggerFactory.getLogger().error("[Resource] Please rebuild context and set indispensable property!");
        }
        return repository;
    }


    @Override
    public boolean available() {
        // True only when all five parts are non-null; a null provider throws here instead of
        // returning false.
        return this.provider.getConfig() != null
                && this.provider.getFactoryLoader() != null
                && this.provider.getManager() != null
                && this.provider.getInstaller() != null
                && this.provider.getLockFactory() != null;
    }

    @Override
    public RepositoryInstallerProvider getInstaller() {
        return this.provider.getInstaller();
    }

    @Override
    public FactoryLoaderProvider getFactoryLoader() {
        return this.provider.getFactoryLoader();
    }

    @Override
    public ResourceModuleConfigProvider getConfig() {
        return this.provider.getConfig();
    }

    @Override
    public RepositoryManagerProvider getManager() {
        return this.provider.getManager();
    }

    @Override
    public void switchToBackUp() throws RepositoryException {
        // The backup name is built from the real current repository's name; for example, a
        // repository named repo gives repo_BACKUP.
        String repoName = ResourceModuleContext.getRealCurrentRepo().getRepoName();
        // When a backup is already in use, no further fallback exists, so this logs an error and
        // returns. The check reads getCurrentRepo, not the real current repository read above.
        if (this.isUsingBackup()) {
            FineLoggerFactory.getLogger().error("[Resource] File server cannot provide service because there is no available server.");
            return;
        }
        String backupRepo = repoName + "_BACKUP";
        FineLoggerFactory.getLogger().info("[Resource] Switching to backup file server {}.", backupRepo);
        // The backup profile must already be stored under exactly that name; otherwise this logs
        // an error and nothing changes.
        RepositoryProfile profile = ResourceModuleContext.getConfig().getProfile(backupRepo);
        if (profile == null) {
            FineLoggerFactory.getLogger().error("[Resource] Switching to backup file server {} failed, because there is no backup file server available.", backupRepo);
            return;
        }
        // Installs the backup profile and applies the result. On InstalledComponent, the
        // no-argument apply uses the EXCLUSIVE policy through ResourceModuleContext.
        profile.install().apply();
    }

    @Override
    public boolean isUsingBackup() {
        // Substring match, so a name containing _BACKUP anywhere counts, not only one ending with
        // the suffix added above.
        return StringUtils.contains(ResourceModuleContext.getCurrentRepo().getRepoName(), "_BACKUP");
    }

}
