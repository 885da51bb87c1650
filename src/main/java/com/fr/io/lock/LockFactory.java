package com.fr.io.lock;

import java.util.concurrent.locks.Lock;

/**
 * Gives the lock of a resource path; the same path means the same lock.
 */
public interface LockFactory {

    Lock get(String path);
}
