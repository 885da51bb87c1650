package com.fr.stable;

/**
 * An error while a formula is evaluated.
 */
public class UtilEvalError extends Exception {

    public UtilEvalError(String message, Throwable cause) {
        super(message, cause);
    }
}
