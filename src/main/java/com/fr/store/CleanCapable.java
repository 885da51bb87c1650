package com.fr.store;

/**
 * A store or lock that frees what it holds when it is replaced.
 */
public interface CleanCapable {

    void clean();
}
