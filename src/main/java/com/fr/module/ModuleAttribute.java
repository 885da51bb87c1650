package com.fr.module;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes a module element of the module XML may carry.
 */
public enum ModuleAttribute {
    /** another module XML resource that stands in for this element */
    Ref("ref"),
    /** the class name of the module's Activator */
    Activator("activator");

    private final String attrName;

    ModuleAttribute(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrName() {
        return attrName;
    }

    /**
     * The known module attributes among the element's attributes; others are dropped.
     */
    public static Map<String, String> convert(Map<String, String> attrs) {
        Map<String, String> map = new HashMap<String, String>();
        for (ModuleAttribute attribute : values()) {
            String value = attrs.get(attribute.attrName);
            if (value != null) {
                map.put(attribute.attrName, value);
            }
        }
        return map;
    }
}
