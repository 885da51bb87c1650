package com.fr.health.factory;

import com.fr.health.clinic.HealthClinic;

/**
 * The health detectors of this node: modules register them in the clinic, the recorder reads them.
 */
public class FineModuleHealthFactory {

    private static final HealthClinic CLINIC = new HealthClinic();

    private FineModuleHealthFactory() {
    }

    public static HealthClinic getClinic() {
        return CLINIC;
    }

    public static HealthClinic getRecorder() {
        return CLINIC;
    }
}
