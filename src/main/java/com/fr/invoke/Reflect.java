/*
 * Reads fields and calls methods by name through reflection, wrapping each result in a new Reflect
 * so that calls chain. on(className) keeps the loaded Class as both the object and the type.
 * on(object) uses the object's runtime class, and get() hands back the held object. Any lookup or
 * invocation failure is rethrown as the unchecked ReflectException.
 */
package com.fr.invoke;

import org.apache.commons.lang3.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection over a class (on(className)) or an object (on(object)); failures are ReflectException.
 */
public class Reflect {

    /**
     * The receiver for field reads and method calls; after on(className) it is the Class object
     * itself.
     */
    private final Object object;
    /**
     * Where lookups start. It is null after on(null), so neither loop runs and field or call
     * throws at once.
     */
    private final Class<?> type;

    private Reflect(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    public static Reflect on(String className) {
        try {
            Class<?> type = Class.forName(className);
            return new Reflect(type, type);
        } catch (Throwable e) {
            throw new ReflectException(className, e);
        }
    }

    public static Reflect on(Object object) {
        return new Reflect(object, object == null ? null : object.getClass());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    public Reflect field(String name) {
        // Searches the type first, then each superclass, so a field declared nearer the runtime
        // class wins over a same-named one in a parent.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Field field : t.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    try {
                        field.trySetAccessible();
                        return on(field.get(object));
                    } catch (Throwable e) {
                        throw new ReflectException(name, e);
                    }
                }
            }
        }
        throw new ReflectException("No field " + name);
    }

    /**
     * Calls the method of that name whose parameters take the arguments; a void method gives on(null).
     */
    public Reflect call(String name, Object... args) {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                // ClassUtils.toClass maps each argument to its class, and isAssignable with
                // autoboxing on accepts, for example, an Integer for an int parameter. The first
                // matching method found is the one called.
                if (method.getName().equals(name) && ClassUtils.isAssignable(ClassUtils.toClass(args), method.getParameterTypes(), true)) {
                    try {
                        method.trySetAccessible();
                        // invoke returns null for a void method, which becomes on(null). An
                        // exception thrown inside the method arrives wrapped and is rethrown as a
                        // ReflectException named after the method.
                        return on(method.invoke(object, args));
                    } catch (Throwable e) {
                        throw new ReflectException(name, e);
                    }
                }
            }
        }
        throw new ReflectException("No method " + name);
    }
}
