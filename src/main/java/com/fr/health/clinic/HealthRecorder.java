package com.fr.health.clinic;

import com.fr.cluster.core.FineHealthDetails;

public interface HealthRecorder {

    /**
     * The details of every registered detector, checked now.
     */
    FineHealthDetails[] getHealthDetails();
}
