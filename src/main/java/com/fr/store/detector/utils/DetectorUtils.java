/*
 * A single registry of state service detectors keyed by type, consulted to test whether a type's
 * service works.
 */
package com.fr.store.detector.utils;

import com.fr.store.detector.StateServiceDetector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The detectors of the known state service types.
 */
public class DetectorUtils {

    private static final DetectorUtils INSTANCE = new DetectorUtils();

    private final Map<String, StateServiceDetector> detectors = new ConcurrentHashMap<>();

    private DetectorUtils() {
    }

    public static DetectorUtils getInstance() {
        return INSTANCE;
    }

    public void registerDetector(StateServiceDetector detector) {
        // A later detector of the same type replaces the earlier one.
        detectors.put(detector.getType(), detector);
    }

    public void unRegisterDetector(StateServiceDetector detector) {
        // Removes the entry only while the registered detector equals this one, so unregistering a
        // replaced detector leaves its successor in place.
        detectors.remove(detector.getType(), detector);
    }

    /**
     * False for a type whose detector is not known.
     */
    public boolean detect(String type) {
        StateServiceDetector detector = detectors.get(type);
        return detector != null && detector.detect();
    }
}
