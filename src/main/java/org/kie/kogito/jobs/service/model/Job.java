/*
 * Plain mutable bean used by every layer: JSON bodies bind to it through the no-argument
 * constructor and setters, JobRepository builds it from rows with the full constructor, and
 * JobResource returns it as JSON.
 */
package org.kie.kogito.jobs.service.model;

import java.time.OffsetDateTime;

/** A job: at its expiration time, the service POSTs its id to its callback endpoint. */
public class Job {

    private String id;
    private OffsetDateTime expirationTime;
    private String callbackEndpoint;
    private JobStatus status;
    /**
     * A primitive, so a job posted without retries reads as 0; create resets it to 0 in any case.
     */
    private int retries;
    /**
     * Stamped in UTC by JobRepository.now() on creation and on each update.
     */
    private OffsetDateTime lastUpdate;

    /**
     * Needed for Jackson to bind request bodies.
     */
    public Job() {
    }

    public Job(String id, OffsetDateTime expirationTime, String callbackEndpoint, JobStatus status, int retries,
            OffsetDateTime lastUpdate) {
        this.id = id;
        this.expirationTime = expirationTime;
        this.callbackEndpoint = callbackEndpoint;
        this.status = status;
        this.retries = retries;
        this.lastUpdate = lastUpdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public OffsetDateTime getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(OffsetDateTime expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getCallbackEndpoint() {
        return callbackEndpoint;
    }

    public void setCallbackEndpoint(String callbackEndpoint) {
        this.callbackEndpoint = callbackEndpoint;
    }

    public JobStatus getStatus() {
        return status;
    }

    public void setStatus(JobStatus status) {
        this.status = status;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public OffsetDateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(OffsetDateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
