/*
 * Pairs a test on a configuration class with an action to run on change.
 */
package com.fr.config.holder;

import com.fr.config.Configuration;

public interface ConfigChangeListener {

    boolean accept(Class<? extends Configuration> config);

    void change();
}
