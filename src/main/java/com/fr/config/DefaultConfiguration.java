/*
 * Abstract base for configuration classes; it adds nothing to Configuration.
 */
package com.fr.config;

public abstract class DefaultConfiguration implements Configuration {
}
