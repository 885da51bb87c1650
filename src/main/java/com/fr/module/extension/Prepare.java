package com.fr.module.extension;

/**
 * An activator that also prepares: prepare() runs on every module of the tree before any starts.
 */
public interface Prepare {

    void prepare();
}
