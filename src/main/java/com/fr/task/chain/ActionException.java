/*
 * A checked failure of one action; the chain logs it and tries the next.
 */
package com.fr.task.chain;

public class ActionException extends Exception {

    public ActionException(String message, Throwable cause) {
        super(message, cause);
    }
}
