package com.fr.io.base.listener;

/**
 * Told when another repository starts to serve as the current one.
 */
public interface RepositoryEventListener {

    void onSwitched(String repoName);
}
