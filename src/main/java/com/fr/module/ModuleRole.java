package com.fr.module;

/**
 * Modules of the shipped module XML that other code asks about, by module name.
 */
public enum ModuleRole {
    Config;

    public boolean isRunning() {
        Module module = ModuleContext.findModule(name());
        return module != null && module.isRunning();
    }
}
