/*
 * Sums, in one process-wide AtomicLong, the nanoseconds reported for SQL functions across threads,
 * and logs each report at debug level with the running total.
 */
package com.fr.performance;

import com.fr.log.FineLoggerFactory;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the time that SQL functions take.
 */
public class PerformanceManager {

    private static final PerformanceManager RECORDER = new PerformanceManager();

    private final AtomicLong sqlNanos = new AtomicLong();

    public static PerformanceManager getRecorder() {
        return RECORDER;
    }

    public void recordSQLFun(String cell, long nanos) {
        // addAndGet returns the sum including this call.
        long total = sqlNanos.addAndGet(nanos);
        FineLoggerFactory.getLogger().debug("SQL function in cell {} took {} ns, {} ns in all", cell, nanos, total);
    }
}
