package com.fr.module;

import java.util.Locale;
import java.util.Map;

/**
 * The attributes of a module element: ref names another module XML resource that stands in for the
 * element, activator the class name of the module's Activator.
 */
public enum ModuleAttribute {
    Ref, Activator;

    public String getAttrName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * The element's attributes by name; a module config reads only the module attributes among them.
     */
    public static Map<String, String> convert(Map<String, String> attrs) {
        return attrs;
    }
}
