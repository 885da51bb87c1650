package com.fr.data;

import com.fr.script.Calculator;

/**
 * Maps keys to values.
 */
public interface Dictionary {

    /** The value of the key, or null when it has none. */
    Object get(Object key, Calculator calculator);
}
