package com.fr.config;

/**
 * Base of the configurations, whose settings are holders from Holders kept in memory.
 */
public abstract class DefaultConfiguration implements Configuration {
}
