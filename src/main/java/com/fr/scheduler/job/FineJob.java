package com.fr.scheduler.job;

import org.quartz.Job;

/**
 * Base of the jobs that the Quartz scheduler runs.
 */
public abstract class FineJob implements Job {
}
