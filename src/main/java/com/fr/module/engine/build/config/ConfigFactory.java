package com.fr.module.engine.build.config;

public interface ConfigFactory {

    /**
     * Parses the module XML resource at the path, following its refs.
     */
    ModuleConfig downParse(String path);
}
