package com.fr.transaction;

import com.fr.config.Configuration;

/**
 * A change of configurations: run() makes it, targets() names the configurations it changes.
 */
public interface Worker {

    void run();

    Class<? extends Configuration>[] targets();
}
