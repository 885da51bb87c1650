package com.fr.module.engine.build;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers the module XML paths parsed, to find a file that refers back to one of them.
 */
public class CircleChecker {

    private final Set<String> parsed = new LinkedHashSet<String>();

    /**
     * Records the path; true when it was seen before.
     */
    public synchronized boolean checkCircle(String path) {
        return !parsed.add(path);
    }

    @Override
    public synchronized String toString() {
        return parsed.toString();
    }
}
