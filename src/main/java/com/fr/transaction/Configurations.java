package com.fr.transaction;

import com.fr.config.Configuration;

public class Configurations {

    private static final Object LOCK = new Object();

    private Configurations() {
    }

    /**
     * Runs the worker (one at a time), then fires the validate event with each of its targets.
     */
    public static void update(Worker worker) {
        synchronized (LOCK) {
            worker.run();
        }
        for (Class<? extends Configuration> target : worker.targets()) {
            ValidateProxy.getInstance().getValidateManager().fire(target);
        }
    }
}
