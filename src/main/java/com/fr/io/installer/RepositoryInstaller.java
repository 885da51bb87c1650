/*
 * Records which repositories are installed, mapping each repository name to a component that pairs
 * a factory with a work root. install finds the factory for the profile's identity, stores the
 * profile's config with that factory's config manager, then records the component. uninstall
 * reverses this: it drops the component, takes the repository out of service and clears the stored
 * config. The service manager looks names up through findAll, so a name must be installed before
 * it can be served.
 */
package com.fr.io.installer;

import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.base.provider.RepositoryInstallerProvider;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.context.info.InstalledComponent;
import com.fr.io.context.info.RepositoryProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RepositoryInstaller implements RepositoryInstallerProvider {

    private static final RepositoryInstaller INSTANCE = new RepositoryInstaller();

    private final Map<String, InstalledComponent> components = new ConcurrentHashMap<String, InstalledComponent>();

    public static RepositoryInstaller getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the profile to the loaded factory of its identity, which keeps the profile's config.
     * A component installed earlier under the name is replaced and its repository taken out of
     * service, to be applied again.
     */
    @Override
    @SuppressWarnings("unchecked")
    public InstalledComponent install(RepositoryProfile profile) {
        // The profile's identity must name a factory that is already loaded. Otherwise get returns
        // null and the next line fails with a NullPointerException before anything is recorded.
        RepositoryFactoryProvider factory = ResourceModuleContext.getFactoryLoader().get(profile.getIdentity());
        factory.getConfigManager().saveConfig(profile.getRepoName(), profile.getConfig());
        InstalledComponent component = new InstalledComponent(factory, profile.getRepoName(), profile.getWorkRoot());
        // put returns the component it replaced. A non-null result means the name is being
        // reinstalled, so the repository serving under that name is discarded; the next apply
        // builds one from the new component.
        if (components.put(profile.getRepoName(), component) != null) {
            ResourceModuleContext.getManager().discard(profile.getRepoName());
        }
        return component;
    }

    @Override
    public void uninstall(String repoName) {
        // Removing first means a second uninstall of the same name finds nothing and does nothing.
        // The config is cleared by the factory of the component that was removed.
        InstalledComponent component = components.remove(repoName);
        if (component != null) {
            ResourceModuleContext.getManager().discard(repoName);
            component.getFactory().getConfigManager().saveConfig(repoName, null);
        }
    }

    @Override
    public Map<String, InstalledComponent> findAll() {
        // Returns a snapshot copy, so callers cannot change the installed set through it, and
        // later installs do not show up in it.
        return new HashMap<String, InstalledComponent>(components);
    }
}
