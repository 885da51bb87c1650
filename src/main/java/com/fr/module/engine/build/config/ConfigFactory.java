/*
 * Parses the module XML at a path into its config tree; ModuleContext treats null as no config.
 */
package com.fr.module.engine.build.config;

public interface ConfigFactory {

    ModuleConfig downParse(String path);
}
