package com.fr.health.clinic;

import com.fr.cluster.core.FineHealthDetails;
import com.fr.log.FineLoggerFactory;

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
        FineHealthDetails[] details = new FineHealthDetails[detectors.size()];
        for (int i = 0; i < details.length; i++) {
            HealthDetector detector = detectors.get(i);
            try {
                details[i] = detector.detect();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                details[i] = new FineHealthDetails(detector.getClass().getName(), false, e.getMessage());
            }
        }
        return details;
    }
}
