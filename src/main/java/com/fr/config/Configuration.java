package com.fr.config;

/**
 * A configuration: one instance per class, from ConfigContext.getConfigInstance.
 */
public interface Configuration {
}
