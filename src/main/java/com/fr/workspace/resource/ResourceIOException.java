package com.fr.workspace.resource;

/**
 * A repository read or write failed.
 */
public class ResourceIOException extends RuntimeException {

    public ResourceIOException(String message) {
        super(message);
    }

    public ResourceIOException(Throwable cause) {
        super(cause);
    }
}
