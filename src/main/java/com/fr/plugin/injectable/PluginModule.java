package com.fr.plugin.injectable;

/**
 * The part of the platform that a plugin's objects extend.
 */
public enum PluginModule {
    ExtraCore
}
