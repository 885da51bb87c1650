package com.fr.module;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of a module element: ref names another module XML resource that stands in for the
 * element, activator the class name of the module's Activator.
 */
public enum ModuleAttribute {
    Ref("ref"), Activator("activator");

    private final String attrName;

    ModuleAttribute(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrName() {
        return attrName;
    }

    /**
     * The module attributes among the element's attributes; others are dropped.
     */
    public static Map<String, String> convert(Map<String, String> attrs) {
        Map<String, String> map = new HashMap<String, String>();
        for (ModuleAttribute attribute : values()) {
            if (attrs.containsKey(attribute.attrName)) {
                map.put(attribute.attrName, attrs.get(attribute.attrName));
            }
        }
        return map;
    }
}
