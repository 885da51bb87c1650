package com.fr.io.base.exception;

/**
 * A repository cannot be installed, offered or applied.
 */
public class RepositoryException extends Exception {

    public RepositoryException(String message) {
        super(message);
    }
}
