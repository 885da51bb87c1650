/*
 * Declares one health check whose detect call returns fresh details.
 */
package com.fr.health.clinic;

import com.fr.cluster.core.FineHealthDetails;

public interface HealthDetector {

    FineHealthDetails detect();
}
