package com.fr.rpc;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A method call to send to other nodes: it travels as the target class, the method name and the
 * parameter types, and the receiver finds the method again.
 */
public class Invocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Class<?> targetClass;
    private final String methodName;
    private final Class<?>[] parameterTypes;
    private final Object[] params;
    private transient Method method;

    private Invocation(Class<?> targetClass, Method method, Object[] params) {
        this.targetClass = targetClass;
        this.method = method;
        this.methodName = method.getName();
        this.parameterTypes = method.getParameterTypes();
        this.params = params;
    }

    public static Invocation create(Class<?> targetClass, Method method, Object... params) {
        return new Invocation(targetClass, method, params);
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    /**
     * @throws IllegalStateException when the target class has no such method here
     */
    public Method getMethod() {
        if (method == null) {
            try {
                method = targetClass.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                try {
                    method = targetClass.getDeclaredMethod(methodName, parameterTypes);
                } catch (NoSuchMethodException again) {
                    throw new IllegalStateException("[Rpc] No method " + this, again);
                }
            }
        }
        return method;
    }

    public Object[] getParams() {
        return params;
    }

    @Override
    public String toString() {
        return targetClass.getName() + "." + methodName + Arrays.toString(parameterTypes);
    }
}
