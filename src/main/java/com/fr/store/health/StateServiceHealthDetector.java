/*
 * Reports the state service's health under the name "StateService". It is unhealthy when no
 * component runs. Otherwise the result comes from the running type's detector, and a type with no
 * registered detector reports false.
 */
package com.fr.store.health;

import com.fr.cluster.core.FineHealthDetails;
import com.fr.health.clinic.HealthDetector;
import com.fr.store.detector.utils.DetectorUtils;
import com.fr.store.fun.StateServiceComponentService;

/**
 * The health of the state service: the running component's detector checks its store.
 */
public class StateServiceHealthDetector implements HealthDetector {

    private static final String NAME = "StateService";

    @Override
    public FineHealthDetails detect() {
        String type = StateServiceComponentService.getInstance().getRunningType();
        if (type == null) {
            return new FineHealthDetails(NAME, false, "no state service runs");
        }
        // The detail text is the running type, such as "redis".
        return new FineHealthDetails(NAME, DetectorUtils.getInstance().detect(type), type);
    }
}
