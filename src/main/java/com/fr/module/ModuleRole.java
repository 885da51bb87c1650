package com.fr.module;

/**
 * Modules of the shipped module XML that other code asks about, by module name.
 */
public enum ModuleRole {
    Config("Config");

    private final String moduleName;

    ModuleRole(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isRunning() {
        Module module = ModuleContext.findModule(moduleName);
        return module != null && module.isRunning();
    }
}
