/*
 * Stored by name in the status column and read back with valueOf.
 */
package org.kie.kogito.jobs.service.model;

/** Where a job stands: waiting for its time, or how it ended. */
public enum JobStatus {
    SCHEDULED,
    EXECUTED,
    ERROR,
    CANCELED,
    EXPIRED
}
