package com.fr.health.clinic;

import com.fr.cluster.core.FineHealthDetails;

/**
 * Checks the health of one module when asked.
 */
public interface HealthDetector {

    FineHealthDetails detect();
}
