package com.fr.io.base.exception;

/**
 * A remote repository cannot be reached.
 */
public class ConnectionException extends RuntimeException {

    public ConnectionException(String message) {
        super(message);
    }
}
