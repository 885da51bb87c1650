/*
 * Starts the resource repository module. It registers plugin listeners, publishes the repository
 * context, loads built-in and plugin repository factories, installs the configured repositories,
 * and then chooses which of them serve. Whenever a plugin carrying a
 * ResourceRepositoryFactoryProvider runs or stops, the listeners rerun the load, install and serve
 * steps, so those steps can run more than once. stop shuts down the serving repositories of a
 * local workspace, and prepare registers a cluster ticket.
 */
package com.fr.io;

import com.fr.cluster.entry.ClusterTicket;
import com.fr.cluster.entry.ClusterTicketKey;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.ftp.repository.FTPRepositoryFactory;
import com.fr.io.base.ResourcePaths;
import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.listener.RepositoryEventListener;
import com.fr.io.base.provider.FactoryLoaderProvider;
import com.fr.io.base.provider.RepositoryInstallerProvider;
import com.fr.io.base.provider.RepositoryManagerProvider;
import com.fr.io.config.ResourceModuleConfig;
import com.fr.io.config.ResourceModuleConfigProvider;
import com.fr.io.context.RepositoryContextProvider;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.context.info.ProfileFactory;
import com.fr.io.context.info.RepositoryApplyPolicy;
import com.fr.io.context.info.RepositoryProfile;
import com.fr.io.context.manager.ResourceModuleManagerTicket;
import com.fr.io.factory.FactoryLoader;
import com.fr.io.fun.ResourceRepositoryFactoryProvider;
import com.fr.io.installer.RepositoryInstaller;
import com.fr.io.lock.LockFactory;
import com.fr.io.lock.ResourceLockFactory;
import com.fr.io.manager.ServiceRepositoryManager;
import com.fr.io.repository.base.fs.FSRepositoryFactory;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.module.extension.Prepare;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.PluginEventType;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Filter;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.util.Iterator;
import java.util.Set;

/**
 * 为单机，集群模式提供各种支持
 */
public class ResourceRepositoryActivator extends Activator implements Prepare {

    @Override
    public void start() {
        // The order matters: the context is published before the steps that call
        // ResourceModuleContext accessors, factories are added before profiles are installed, and
        // a main repository is chosen before doExtra inspects the current one.
        doReady();
        buildContext();
        loadDefaultFactories();
        loadPluginFactories();
        installRepos();
        provideService();
        doExtra();
        FineLoggerFactory.getLogger().info("[Resource] Resource module is started!");
    }

    private void buildContext() {
        // Each accessor returns the module's singleton for that role.
        RepositoryContextProvider context = new RepositoryContextProvider() {
            @Override
            public FactoryLoaderProvider getFactoryLoader() {
                return FactoryLoader.getInstance();
            }

            @Override
            public ResourceModuleConfigProvider getConfig() {
                return ResourceModuleConfig.getInstance();
            }

            @Override
            public RepositoryManagerProvider getManager() {
                return ServiceRepositoryManager.getInstance();
            }

            @Override
            public RepositoryInstallerProvider getInstaller() {
                return RepositoryInstaller.getInstance();
            }

            @Override
            public LockFactory getLockFactory() {
                return ResourceLockFactory.getInstance();
            }
        };
        ResourceModuleContext.setRepositoryContext(context);
    }

    private void doReady() {
        // Both listeners react only to plugins whose runtime contains a
        // ResourceRepositoryFactoryProvider.
        Filter<PluginContext> loadCondition = new Filter<PluginContext>() { // 加载后需要再载入的插件
            @Override
            public boolean accept(PluginContext context) {
                return context.getRuntime().contain("ResourceRepositoryFactoryProvider");
            }
        };

        EventDispatcher.listen(PluginEventType.AfterRun, new Listener<PluginContext>() {
            @Override
            public void on(Event event, PluginContext param) {
                // After such a plugin runs, factories are reloaded, profiles are installed again
                // and the serving repositories are chosen again.
                loadPluginFactories();
                installRepos();
                provideService();
            }
        }, loadCondition);


        EventDispatcher.listen(PluginEventType.BeforeStop, new Listener<PluginContext>() {
            @Override
            public void on(Event event, PluginContext param) {
                // Before such a plugin stops, the factories of every registered provider are
                // removed by identity; installation and service selection then run again.
                unloadPluginFactories();
                installRepos();
                provideService();
            }
        }, loadCondition);

        ResourceModuleConfig.getInstance().initBackupStrategy();//初始化所有备份策略
    }

    /**
     * 加载默认配置的仓库工厂
     */
    private void loadDefaultFactories() {
        ResourceModuleContext.addFactory(FSRepositoryFactory.getInstance());
        ResourceModuleContext.addFactory(FTPRepositoryFactory.getInstance());
    }

    /**
     * 加载配置的三方仓库工厂
     */
    private void loadPluginFactories() {
        // Adds the factory of every provider currently registered with the extra class manager; an
        // empty set adds nothing.
        Set<ResourceRepositoryFactoryProvider> providers = ExtraClassManager.getInstance().getArray("ResourceRepositoryFactoryProvider");
        if (!providers.isEmpty()) {
            for (ResourceRepositoryFactoryProvider provider : providers) {
                ResourceModuleContext.getFactoryLoader().add(provider.getFactory());
            }
        }
    }

    /**
     * 移除配置的三方仓库插件
     */
    private void unloadPluginFactories() {
        Set<ResourceRepositoryFactoryProvider> providers = ExtraClassManager.getInstance().getArray("ResourceRepositoryFactoryProvider");
        if (!providers.isEmpty()) {
            for (ResourceRepositoryFactoryProvider provider : providers) {
                ResourceModuleContext.getFactoryLoader().remove(provider.getFactory().getIdentity());
            }
        }
    }

    /**
     * 安装仓库
     */
    private void installRepos() {
        RepositoryProfile[] profiles = ResourceModuleConfig.getInstance().getProfiles();
        if (!ArrayUtils.isEmpty(profiles)) {
            for (RepositoryProfile profile : profiles) { // 质量检查
                // Profiles that fail their suitable check are skipped without notice.
                if (profile.suitable()) {
                    ResourceModuleContext.getInstaller().install(profile);
                }
            }
        }

        // Guarantees a file system repository named LOCAL_ENV, rooted at the work path, which
        // provideService falls back to.
        if (!ResourceModuleContext.getInstalledRepos().contains("LOCAL_ENV")) {
            ProfileFactory.create("FileSystem", "LOCAL_ENV", WorkContext.getCurrent().getPath()).install();
        }
    }

    private void provideService() {
        // 选用一个仓库作为当前仓库
        String repositoryName = getMainRepoName(); // 主仓库
        String[] fellows = ResourceModuleConfig.getInstance().getFellows(); // 辅助仓库
        String[] options = ResourceModuleConfig.getInstance().getOptions(); // 备选仓库

        // True when the configured name is non-empty and already names the current repository; in
        // that case the main repository is not applied again.
        boolean reset = isCurrentSet();

        try {
            // reset becomes true only after the exclusive apply returns; if the apply throws, the
            // finally block falls back to LOCAL_ENV. For example, with ftp1_BACKUP configured and
            // another repository current, ftp1 is applied and ftp1 is saved as the configured
            // name.
            if (!reset) {
                ResourceModuleContext.apply(repositoryName, RepositoryApplyPolicy.EXCLUSIVE);
                ResourceModuleContext.getConfig().setRepositoryName(repositoryName);
                reset = true;
            }

            //如果有辅助仓库
            if (!ArrayUtils.isEmpty(fellows)) {
                for (String fellow : fellows) {
                    ResourceModuleContext.apply(fellow, RepositoryApplyPolicy.ADDITIONAL);
                }
            }

        } catch (RepositoryException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            if (!reset) {
                FineLoggerFactory.getLogger().info("[Resource] {} cannot provide service as main repository! Use default local env instead!", repositoryName);
                try {
                    ResourceModuleContext.apply("LOCAL_ENV", RepositoryApplyPolicy.EXCLUSIVE);
                } catch (RepositoryException e) {
                    FineLoggerFactory.getLogger().error(e, e.getMessage());
                }
            }
        }

        //备选仓库
        if (!ArrayUtils.isEmpty(options)) {
            for (String option : options) {
                if (!option.equals(repositoryName)) { //不能重复
                    try {
                        ResourceModuleContext.apply(option, RepositoryApplyPolicy.SELECTABLE);
                    } catch (RepositoryException e) {
                        FineLoggerFactory.getLogger().error(e, "[Resource] {} cannot provide service as option repository! Exception message: {}.", option, e.getMessage());
                    }
                }
            }
        }
    }

    private String getMainRepoName() {
        String repositoryName = ResourceModuleConfig.getInstance().getRepositoryName();
        // Cuts the name at the first _BACKUP: ftp1_BACKUP gives ftp1, and a_BACKUP_2 gives a.
        if (StringUtils.contains(repositoryName, "_BACKUP")) {
            return repositoryName.substring(0, repositoryName.indexOf("_BACKUP"));
        }

        return repositoryName;
    }

    private boolean isCurrentSet() {
        String repositoryName = ResourceModuleConfig.getInstance().getRepositoryName();
        return StringUtils.isNotEmpty(repositoryName)
                && ResourceModuleContext.getRealCurrentRepo() != null
                && ResourceModuleContext.getRealCurrentRepo().getRepoName().equals(repositoryName);
    }

    private void doExtra() {
        try {
            assert ResourceModuleContext.getRealCurrentRepo() != null;
            if (ResourceModuleContext.getRealCurrentRepo().getRepoName().equals("LOCAL_ENV")) {
                String path = WorkContext.getCurrent().getPath();
                String workRoot = ResourceModuleContext.getConfig().getWorkRoot();

                assert StringUtils.isNotEmpty(path);
                // Backslashes become forward slashes, so C:\work becomes C:/work, before the
                // comparison with the configured work root. A missing or different root reinstalls
                // and applies LOCAL_ENV at the normalised path.
                String actual = path.replaceAll("\\\\", "/");
                if (workRoot == null || !workRoot.equals(actual)) {
                    ProfileFactory.create("FileSystem", "LOCAL_ENV", actual).install().apply();
                }

            }
        } catch (RepositoryException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        // Registers the top-level resource folders with their flags, then turns isolation mode
        // off; stop turns it back on.
        ResourcePaths.register("assets", true);
        ResourcePaths.register("schedule", false);
        ResourcePaths.register("reportlets", true);
        ResourcePaths.register("resources", true);
        ResourcePaths.register("dashboards", true);
        ResourcePaths.register("analyzer", true);
        ResourceIOUtils.setIsolationMode(false);
    }

    /**
     * 删除模块的时候，关闭所有的仓库
     */
    @Override
    public void stop() {

        // A workspace that is not local keeps its repositories open.
        if (!WorkContext.getCurrent().isLocal()) {
            return;
        }
        ResourceIOUtils.setIsolationMode(true);
        // Every serving repository is shut down, and then every repository event listener is
        // removed from the manager.
        Iterator<String> repoNameIt = ResourceModuleContext.getServiceRepos().iterator();
        while (repoNameIt.hasNext()) {  // 所有已托管的仓库通过shutDown关闭连接
            String repoName = repoNameIt.next();
            ResourceModuleContext.getRepoByName(repoName).shutDown();
        }

        for (RepositoryEventListener listener : ResourceModuleContext.getManager().getListeners()) {
            ResourceModuleContext.getManager().removeRepoEventListener(listener);
        }
    }

    @Override
    public void prepare() {
        // Registers the manager ticket under the cluster ticket key as a mutable extension.
        addMutable(ClusterTicketKey.KEY, new ClusterTicket[]{ResourceModuleManagerTicket.getInstance()});
    }
}
