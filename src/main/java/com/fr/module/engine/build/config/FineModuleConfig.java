/*
 * A module config held in memory: the name, the attribute map and the source resource are fixed at
 * construction, while parent and subs are filled in afterwards. ref and activator are read from
 * the attribute map on every call.
 */
package com.fr.module.engine.build.config;

import com.fr.module.ModuleAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FineModuleConfig implements ModuleConfig {

    private final String name;
    private final Map<String, String> attributes;
    private final String belonging;
    private final List<ModuleConfig> subs = new ArrayList<ModuleConfig>();
    private ModuleConfig parent;

    /**
     * isRoot: whether the element is the root of its file (the engine does not tell them apart).
     */
    public FineModuleConfig(String name, Map<String, String> attributes, String belonging, boolean isRoot) {
        this.name = name;
        this.attributes = attributes;
        this.belonging = belonging;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRef() {
        // Looks up the lowercase key "ref".
        return attributes.get(ModuleAttribute.Ref.getAttrName());
    }

    @Override
    public String getActivator() {
        // Null when absent, which ModuleContext.build turns into a module without an activator.
        return attributes.get(ModuleAttribute.Activator.getAttrName());
    }

    @Override
    public String getBelonging() {
        return belonging;
    }

    @Override
    public ModuleConfig getParent() {
        return parent;
    }

    @Override
    public void setParent(ModuleConfig parent) {
        this.parent = parent;
    }

    @Override
    public List<ModuleConfig> getSubs() {
        // The live list, so changes made through it change this config.
        return subs;
    }

    @Override
    public void addSub(ModuleConfig sub) {
        // Does not set the sub's parent; setParent is a separate call.
        subs.add(sub);
    }
}
