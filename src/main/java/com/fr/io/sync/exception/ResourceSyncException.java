/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.fr.io.sync.exception;

public class ResourceSyncException extends RuntimeException {

    public ResourceSyncException(String message) {
        super(message);
    }
}
