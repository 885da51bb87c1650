/*
 * Base type for jobs run by the Quartz scheduler; subclasses supply Quartz's execute method.
 */
package com.fr.scheduler.job;

import org.quartz.Job;

public abstract class FineJob implements Job {
}
