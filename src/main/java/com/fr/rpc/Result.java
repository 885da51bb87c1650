package com.fr.rpc;

/**
 * The answer to an Invocation: the value the method returned, or what it threw.
 */
public interface Result {

    Object getResult();

    Throwable getException();

    boolean hasException();
}
