/*
 * Checked exception built only through newException; its message names the -D system property to
 * set to the agent library's file path.
 */
package com.fr.jvm.exception;

public class JvmAgentPropsException extends Exception {

    private JvmAgentPropsException(String message) {
        super(message);
    }

    public static JvmAgentPropsException newException(String key) {
        return new JvmAgentPropsException("Set -D" + key + "=<path of the JVM agent library> to an existing file.");
    }
}
