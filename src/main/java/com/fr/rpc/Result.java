/*
 * The outcome of a call: a value, or the exception raised instead.
 */
package com.fr.rpc;

public interface Result {

    Object getResult();

    Throwable getException();

    boolean hasException();
}
