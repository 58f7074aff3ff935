/*
 * REST layer over JobRepository and JobScheduler. create validates the posted job, stores it as
 * SCHEDULED with zero retries and a UTC timestamp, and only then gives the saved job to the
 * scheduler. get and cancel turn a null result into JobNotFoundException. Each method blocks on
 * its Uni with await().indefinitely(), so it must not run on the event loop.
 */
package org.kie.kogito.jobs.service.resource;

import java.net.URI;
import java.net.URISyntaxException;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.kie.kogito.jobs.service.exception.InvalidJobException;
import org.kie.kogito.jobs.service.exception.JobNotFoundException;
import org.kie.kogito.jobs.service.model.Job;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.repository.JobRepository;
import org.kie.kogito.jobs.service.scheduler.JobScheduler;

/** Schedules, looks up and cancels jobs. Requests run on worker threads, which wait for the database. */
@ApplicationScoped
@Path("/jobs")
@Produces(MediaType.APPLICATION_JSON)
public class JobResource {

    @Inject
    JobRepository repository;

    @Inject
    JobScheduler scheduler;

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Job create(Job job) {
        validate(job);
        // Any status, retries or lastUpdate sent by the client is discarded; only id,
        // expirationTime and callbackEndpoint are kept.
        Job scheduled = new Job(job.getId(), job.getExpirationTime(), job.getCallbackEndpoint(), JobStatus.SCHEDULED,
                0, JobRepository.now());
        return repository.save(scheduled)
                .invoke(scheduler::schedule)
                .await().indefinitely();
    }

    @GET
    @Path("{id}")
    public Job get(@PathParam("id") String id) {
        return repository.get(id)
                .onItem().ifNull().failWith(() -> new JobNotFoundException(id))
                .await().indefinitely();
    }

    /** Cancels a job that is still scheduled, and returns the job as it stands. */
    @DELETE
    @Path("{id}")
    public Job cancel(@PathParam("id") String id) {
        // The scheduler is told first and in every case, even when the id is unknown or the job
        // has already ended; only the database update decides what is returned.
        scheduler.cancel(id);
        // Null retries keeps the stored count. A job that is no longer SCHEDULED comes back as it
        // is, for example EXECUTED stays EXECUTED.
        return repository.update(id, JobStatus.CANCELED, null)
                .onItem().ifNull().failWith(() -> new JobNotFoundException(id))
                .await().indefinitely();
    }

    static void validate(Job job) {
        if (job == null) {
            throw new InvalidJobException("A job is required");
        }
        // isBlank also rejects an id made only of whitespace.
        if (job.getId() == null || job.getId().isBlank()) {
            throw new InvalidJobException("id is required");
        }
        if (job.getExpirationTime() == null) {
            throw new InvalidJobException("expirationTime is required");
        }
        if (job.getCallbackEndpoint() == null) {
            throw new InvalidJobException("callbackEndpoint is required");
        }
        try {
            URI endpoint = new URI(job.getCallbackEndpoint());
            if (!("http".equals(endpoint.getScheme()) || "https".equals(endpoint.getScheme()))
                    || endpoint.getHost() == null) {
                throw new InvalidJobException("callbackEndpoint must be an http URL");
            }
        } catch (URISyntaxException e) {
            throw new InvalidJobException("callbackEndpoint must be an http URL");
        }
    }
}
