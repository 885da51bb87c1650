package com.fr.store.detector;

/**
 * Tells whether the state service of one type works.
 */
public interface StateServiceDetector {

    String getType();

    boolean detect();
}
