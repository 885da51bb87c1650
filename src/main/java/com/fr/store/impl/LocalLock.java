package com.fr.store.impl;

import com.fr.store.Lock;

/**
 * The lock device of the built-in components.
 */
public class LocalLock implements Lock {
}
