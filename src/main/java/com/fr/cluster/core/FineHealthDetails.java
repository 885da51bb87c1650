/*
 * Holds an immutable, serializable health report for one named check: whether it passed, with a
 * message.
 */
package com.fr.cluster.core;

import java.io.Serializable;

public class FineHealthDetails implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final boolean healthy;
    private final String message;

    public FineHealthDetails(String name, boolean healthy, String message) {
        this.name = name;
        this.healthy = healthy;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public boolean isHealthy() {
        return healthy;
    }

    public String getMessage() {
        return message;
    }
}
