/*
 * Checked exception built only through newException, since the constructor is private; its message
 * is always the same.
 */
package com.fr.jvm.exception;

public class JvmAgentCopyException extends Exception {

    private JvmAgentCopyException(String message) {
        super(message);
    }

    public static JvmAgentCopyException newException() {
        return new JvmAgentCopyException("The JVM agent library for this system could not be copied to a temporary folder.");
    }
}
