/*
 * Unchecked error for reflection, carrying the class, field or method name and, where present, the
 * cause.
 */
package com.fr.invoke;

public class ReflectException extends RuntimeException {

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException(String message) {
        super(message);
    }
}
