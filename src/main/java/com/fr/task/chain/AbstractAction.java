package com.fr.task.chain;

/**
 * One way of getting a result: the chain takes the result when validate accepts it.
 */
public abstract class AbstractAction<T> {

    protected abstract T doRun() throws ActionException;

    protected abstract boolean validate(T result);
}
