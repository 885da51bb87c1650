package com.fr.base;

import java.util.List;

public class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Every interface the class and its superclasses implement, directly or not.
     */
    public static List<Class<?>> getInterfaces(Class<?> type) {
        return org.apache.commons.lang3.ClassUtils.getAllInterfaces(type);
    }
}
