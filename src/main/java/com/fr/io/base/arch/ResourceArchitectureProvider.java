package com.fr.io.base.arch;

import com.fr.io.sync.cluster.ConsistenceEntry;

import java.io.Serializable;
import java.util.Map;

/**
 * The files of a repository with their size and time; sent to another node, it carries the files
 * of the moment it was sent.
 */
public interface ResourceArchitectureProvider extends Serializable {

    /**
     * @return the files by path relative to the work root
     */
    Map<String, ConsistenceEntry> getEntries();
}
