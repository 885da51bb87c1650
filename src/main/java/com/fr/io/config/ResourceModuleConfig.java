/*
 * Holds the resource repository module's settings in Conf holders created by Holders: the
 * repository name, work roots keyed by cluster node ID, profiles keyed by repository name, two
 * string lists kept free of duplicates, the shared and cacheable flags, and the backup strategy's
 * type name. A single instance is fetched from ConfigContext on first use and cached in a static
 * field. Work-root reads and writes look up this node's ID from ClusterBridge once and cache it,
 * so each node only touches its own entry. The backup strategy is stored as a type name and
 * rebuilt through BackupStrategyType.parse, and initBackupStrategy supplies the warn-only type
 * when nothing is stored.
 */
package com.fr.io.config;

import com.fr.cluster.ClusterBridge;
import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.io.context.info.RepositoryProfile;
import com.fr.io.strategy.BackupStrategyType;
import com.fr.io.strategy.ResourceRepositoryBackupStrategy;
import com.fr.io.strategy.WarnOnlyBackupStrategy;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 存储资源仓库配置信息
 */
public class ResourceModuleConfig extends DefaultConfiguration implements ResourceModuleConfigProvider {
    /**
     * Cached instance; volatile so a value written by one thread is visible to others.
     */
    private volatile static ResourceModuleConfig instance;

    /**
     * Cluster node ID, resolved lazily on the first work-root call and reused afterwards as the
     * key into workRoots.
     */
    private String currentId;

    /**
     * Starts as null, so getRepositoryName returns null until a name is set.
     */
    private Conf<String> repositoryName = Holders.simple(null);

    //按集群节点ID存储的工作路径
    private MapConf<Map<String, String>> workRoots = Holders.map(new HashMap<String, String>(), String.class, String.class);

    /**
     * Profile per repository name; addProfile updates an existing entry in place instead of
     * replacing it.
     */
    private ObjectMapConf<Map<String, RepositoryProfile>> profiles = Holders.objMap(new HashMap<String, RepositoryProfile>(), String.class, RepositoryProfile.class);

    private ColConf<Collection<String>> fellows = Holders.collection(new ArrayList<String>(), String.class);

    private ColConf<Collection<String>> options = Holders.collection(new ArrayList<String>(), String.class);

    private Conf<Boolean> sharedRepository = Holders.simple(false);

    private Conf<Boolean> cacheable = Holders.simple(false);

    /**
     * Holds a strategy type's name; the empty default means none is set yet, which
     * initBackupStrategy checks for.
     */
    private Conf<String> backupStratage = Holders.simple("");


    /**
     * The first call asks ConfigContext for the instance, and later calls return the cached one.
     */
    public static ResourceModuleConfig getInstance() {
        if (instance == null) {
            instance = ConfigContext.getConfigInstance(ResourceModuleConfig.class);
        }
        return instance;
    }


    @Override
    public String getRepositoryName() {
        return this.repositoryName.get();
    }

    @Override
    public void setRepositoryName(String repoName) {
        this.repositoryName.set(repoName);
    }

    @Override
    public String getWorkRoot() {
        // The cluster view is queried only while currentId is empty; later calls reuse the cached
        // ID.
        if (StringUtils.isEmpty(currentId)) {
            this.currentId = ClusterBridge.getView().getCurrent().getID();

        }
        // Returns null when no work root has been stored for this node's ID.
        return this.workRoots.get().get(currentId);
    }

    @Override
    public void setWorkRoot(String workRoot) {
        if (StringUtils.isEmpty(currentId)) {
            this.currentId = ClusterBridge.getView().getCurrent().getID();

        }
        // Overwrites any work root already stored for this node; other nodes' entries are left
        // untouched.
        this.workRoots.put(currentId, workRoot);
    }

    @Override
    public String[] getFellows() {
        // Copies into a new array, so callers that change the array do not alter the stored list.
        return this.fellows.get().toArray(new String[]{});
    }

    @Override
    public void addFellow(String fellow) {
        // The contains check keeps entries unique, so adding the same fellow twice leaves one
        // copy.
        if (!this.fellows.get().contains(fellow)) {
            this.fellows.add(fellow);
        }
    }

    @Override
    public void removeFellow(String fellow) {
        this.fellows.remove(fellow);
    }

    @Override
    public void removeOption(String option) {
        if (this.options.get().contains(option)) {
            this.options.remove(option);
        }
    }


    @Override
    public String[] getOptions() {
        return this.options.get().toArray(new String[]{});
    }

    @Override
    public void addOption(String option) {
        // Same duplicate guard as addFellow, so an option appears at most once.
        if (!this.options.get().contains(option)) {
            this.options.add(option);
        }
    }

    @Override
    public boolean isRepoShared() {
        return this.sharedRepository.get();
    }

    @Override
    public void setRepoShared(boolean shared) {
        this.sharedRepository.set(shared);
    }

    @Override
    public RepositoryProfile[] getProfiles() {
        return this.profiles.get().values().toArray(new RepositoryProfile[]{});
    }

    @Override
    public RepositoryProfile getProfile(String repoName) {
        return this.profiles.get(repoName);
    }

    @Override
    public void addProfile(RepositoryProfile profile) {
        // Profiles are keyed by repo name. An existing profile with that name is kept and updated
        // in place with the argument's settings rather than replaced by the argument.
        RepositoryProfile repoProfile = this.profiles.get(profile.getRepoName());
        if (repoProfile == null) {
            this.profiles.put(profile.getRepoName(), profile);
        } else {
            repoProfile.update(profile);
        }
    }

    @Override
    public void removeProfile(String repoName) {
        this.profiles.remove(repoName);
    }

    @Override
    public boolean isCacheable() {
        return this.cacheable.get();
    }

    @Override
    public void setCacheable(boolean cacheable) {
        this.cacheable.set(cacheable);
    }

    @Override
    public ResourceRepositoryBackupStrategy getBackupStrategy() {
        // Turns the stored type name back into a strategy object; initBackupStrategy makes sure a
        // name is stored before this is relied on.
        return BackupStrategyType.parse(backupStratage.get()).strategy();
    }

    @Override
    public void setBackupStrategy(ResourceRepositoryBackupStrategy strategy) {
        // Only the strategy's type name is stored, and getBackupStrategy rebuilds the strategy
        // from that type.
        backupStratage.set(strategy.type().name());
    }

    @Override
    public void initBackupStrategy() {
        // Only an empty value is replaced, so a strategy that is already set is kept as it is.
        if (StringUtils.isEmpty(backupStratage.get())) {
            backupStratage.set(WarnOnlyBackupStrategy.getInstance().type().name());
        }
        FineLoggerFactory.getLogger().info("[Resource] Init resource repository backup strategy {}.", backupStratage.get());
    }
}
