package com.fr.health.clinic;

import com.fr.cluster.core.FineHealthDetails;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the detectors of this node's modules and asks them on each read.
 */
public class HealthClinic {

    private final List<HealthDetector> detectors = new CopyOnWriteArrayList<HealthDetector>();

    public void registerActiveDetector(HealthDetector detector) {
        detectors.add(detector);
    }

    /**
     * The details of every registered detector, checked now.
     */
    public FineHealthDetails[] getHealthDetails() {
        return detectors.stream().map(HealthDetector::detect).toArray(FineHealthDetails[]::new);
    }
}
