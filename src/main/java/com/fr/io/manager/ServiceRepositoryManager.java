/*
 * Keeps the repositories in service by name, plus two names that point into that map: current, and
 * a mask that takes current's place while it is set. switchTo, attach, alternate and mask all go
 * through serve. They differ only in which pointer, if any, they set afterwards. discard clears
 * any pointer to the name, so getCurrent returns null until a later switch or mask.
 */
package com.fr.io.manager;

import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.listener.RepositoryEventListener;
import com.fr.io.base.provider.RepositoryManagerProvider;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.context.info.InstalledComponent;
import com.fr.io.repository.ResourceRepository;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Puts installed repositories into service. Each apply offers a fresh repository from its
 * installed component and shuts down the one it replaces.
 */
public class ServiceRepositoryManager implements RepositoryManagerProvider {

    private static final ServiceRepositoryManager INSTANCE = new ServiceRepositoryManager();

    /**
     * A concurrent map, because serve and discard can run while other threads read through get and
     * getCurrent.
     */
    private final Map<String, ResourceRepository> repos = new ConcurrentHashMap<String, ResourceRepository>();
    /**
     * Copy-on-write, so callers can iterate the list returned by getListeners while listeners are
     * added or removed.
     */
    private final List<RepositoryEventListener> listeners = new CopyOnWriteArrayList<RepositoryEventListener>();
    /**
     * Holds names, not repositories. They are resolved against repos on each getCurrent, so
     * re-serving a name updates what getCurrent returns without touching these fields.
     */
    private volatile String current;
    private volatile String mask;

    public static ServiceRepositoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Also stores the repository's work root as this node's in the config.
     */
    @Override
    public void switchTo(String repoName) throws RepositoryException {
        // serve runs first. If the name is not installed, its exception leaves current and the
        // work root as they were.
        ResourceRepository repo = serve(repoName);
        current = repoName;
        ResourceModuleContext.getConfig().setWorkRoot(repo.getWorkRoot());
    }

    @Override
    public void attach(String repoName) throws RepositoryException {
        serve(repoName);
    }

    @Override
    public void alternate(String repoName) throws RepositoryException {
        serve(repoName);
    }

    @Override
    public void mask(String repoName) throws RepositoryException {
        serve(repoName);
        // Set only after serve succeeds, so a failed mask keeps the earlier mask.
        mask = repoName;
    }

    /**
     * Takes a repository out of service and shuts it down; when it was the current one, none is
     * current until the next switch.
     */
    @Override
    public void discard(String repoName) {
        ResourceRepository repo = repos.remove(repoName);
        if (repo != null) {
            repo.shutDown();
        }
        // This runs even when nothing was in service under the name, so a stale pointer is still
        // cleared.
        if (repoName.equals(current)) {
            current = null;
        }
        if (repoName.equals(mask)) {
            mask = null;
        }
    }

    private ResourceRepository serve(String repoName) throws RepositoryException {
        // findAll returns a copy, so this lookup sees the installed set as it was at this moment.
        InstalledComponent component = ResourceModuleContext.getInstaller().findAll().get(repoName);
        if (component == null) {
            throw new RepositoryException("[Resource] Repository " + repoName + " is not installed.");
        }
        ResourceRepository repo = component.offer();
        ResourceRepository old = repos.put(repoName, repo);
        // Shuts down the replaced repository unless offer returned the very instance already in
        // service. Shutting that one down would disable the repository just put in place.
        if (old != null && old != repo) {
            old.shutDown();
        }
        FineLoggerFactory.getLogger().info("[Resource] Repository {} is in service.", repoName);
        return repo;
    }

    @Override
    public ResourceRepository get(String repoName) {
        return repos.get(repoName);
    }

    /**
     * @return the mask while there is one, else the current repository
     */
    @Override
    public ResourceRepository getCurrent() {
        // Example: with mask "B" and current "A", this returns B's repository. After discard("B"),
        // mask is null and it returns A's repository.
        String name = mask != null ? mask : current;
        return name == null ? null : repos.get(name);
    }

    @Override
    public Set<String> getServiceRepos() {
        // A live key view of the concurrent map: later serves and discards show up in it.
        return repos.keySet();
    }

    @Override
    public List<RepositoryEventListener> getListeners() {
        // Returns the list itself, not a copy, so callers add listeners to it directly.
        return listeners;
    }

    @Override
    public void removeRepoEventListener(RepositoryEventListener listener) {
        listeners.remove(listener);
    }
}
