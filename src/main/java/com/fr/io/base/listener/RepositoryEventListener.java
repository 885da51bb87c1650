package com.fr.io.base.listener;

/**
 * A listener of the repository manager; the resource module removes them all at its stop.
 */
public interface RepositoryEventListener {
}
