/*
 * Unchecked error JobResource raises when a lookup or cancel finds no stored job.
 */
package org.kie.kogito.jobs.service.exception;

/** No job has the given id. */
public class JobNotFoundException extends RuntimeException {

    public JobNotFoundException(String id) {
        super("Job not found: " + id);
    }
}
