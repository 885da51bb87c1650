package com.fr.io.lock;

/**
 * The lock source of the resource module's context; the context is complete only with one.
 */
public interface LockFactory {
}
