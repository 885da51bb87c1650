package com.fr.io.base.provider;

import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.listener.RepositoryEventListener;
import com.fr.io.repository.ResourceRepository;

import java.util.List;
import java.util.Set;

/**
 * The repositories in service: the current one, its fellows and options, and a mask that stands
 * in front of the current one until it is discarded.
 */
public interface RepositoryManagerProvider {

    void switchTo(String repoName) throws RepositoryException;

    void attach(String repoName) throws RepositoryException;

    void alternate(String repoName) throws RepositoryException;

    void mask(String repoName) throws RepositoryException;

    void discard(String repoName);

    ResourceRepository get(String repoName);

    ResourceRepository getCurrent();

    Set<String> getServiceRepos();

    List<RepositoryEventListener> getListeners();

    void removeRepoEventListener(RepositoryEventListener listener);
}
