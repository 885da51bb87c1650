/*
 * Marker type for the configuration classes that ConfigContext keeps one instance of.
 */
package com.fr.config;

public interface Configuration {
}
