package com.fr.store;

/**
 * The lock device handed to state hub services. Nothing in this code base asks anything of it yet.
 */
public interface Lock {
}
