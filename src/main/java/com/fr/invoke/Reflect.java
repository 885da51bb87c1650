package com.fr.invoke;

import org.apache.commons.lang3.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fluent reflection over a class (on(className)) or an object (on(object)). Failures are
 * ReflectException.
 */
public class Reflect {

    private final Object object;
    private final boolean isClass;

    private Reflect(Object object, boolean isClass) {
        this.object = object;
        this.isClass = isClass;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className, true, Reflect.class.getClassLoader()), true);
        } catch (Throwable e) {
            throw new ReflectException(className, e);
        }
    }

    public static Reflect on(Object object) {
        return new Reflect(object, false);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Class<?> type() {
        return isClass ? (Class<?>) object : object.getClass();
    }

    public Reflect field(String name) {
        for (Class<?> t = type(); t != null; t = t.getSuperclass()) {
            try {
                Field field = t.getDeclaredField(name);
                field.trySetAccessible();
                return on(field.get(isClass ? null : object));
            } catch (NoSuchFieldException ignore) {
                // look in the superclass
            } catch (Throwable e) {
                throw new ReflectException(name, e);
            }
        }
        throw new ReflectException("No field " + name + " in " + type().getName());
    }

    /**
     * Calls the method of that name whose parameters accept the arguments (the class's static
     * method when on a class); a void method gives on(null).
     */
    public Reflect call(String name, Object... args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        for (Class<?> t = type(); t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                if (method.getName().equals(name) && ClassUtils.isAssignable(types, method.getParameterTypes(), true)) {
                    try {
                        method.trySetAccessible();
                        return on(method.invoke(isClass ? null : object, args));
                    } catch (Throwable e) {
                        throw new ReflectException(name, e);
                    }
                }
            }
        }
        throw new ReflectException("No method " + name + " in " + type().getName());
    }
}
