package com.fr.module.engine.build.config;

import java.util.List;

/**
 * One parsed module element; its tag is the module's name.
 */
public interface ModuleConfig {

    String getName();

    String getRef();

    String getActivator();

    /** the module XML resource the element was read from */
    String getBelonging();

    ModuleConfig getParent();

    void setParent(ModuleConfig parent);

    List<ModuleConfig> getSubs();

    void addSub(ModuleConfig sub);
}
