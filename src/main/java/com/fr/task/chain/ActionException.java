package com.fr.task.chain;

/**
 * An action of a chain failed; the chain logs it and tries the next action.
 */
public class ActionException extends Exception {

    public ActionException(String message, Throwable cause) {
        super(message, cause);
    }
}
