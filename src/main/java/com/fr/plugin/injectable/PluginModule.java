/*
 * Modules that plugin objects are registered under; a constant's name starts each runtime key.
 */
package com.fr.plugin.injectable;

public enum PluginModule {
    ExtraCore
}
