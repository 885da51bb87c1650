/*
 * Carries the outcome of a call as a return value or the throwable it raised, and is serializable
 * so it can travel between nodes. hasException tells the two apart only by a non-null exception,
 * so a null result without an exception is a normal return.
 */
package com.fr.rpc;

import java.io.Serializable;

public class FineResult implements Result, Serializable {

    private static final long serialVersionUID = 1L;

    private Object result;
    private Throwable exception;

    public FineResult() {
    }

    public FineResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean hasException() {
        return exception != null;
    }
}
