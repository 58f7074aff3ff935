/*
 * Maps jobs to and from job_details rows with prepared PostgreSQL queries on the reactive PgPool.
 * Each method returns a Uni that callers await or chain. Every read goes through jobs(), which
 * rebuilds Job objects column by column, with the status carried as its enum name. update changes
 * only SCHEDULED rows and then reads the row again, so callers see its current state whether or
 * not it changed.
 */
package org.kie.kogito.jobs.service.repository;

import io.smallrye.mutiny.Uni;
import io.vertx.mutiny.pgclient.PgPool;
import io.vertx.mutiny.sqlclient.Row;
import io.vertx.mutiny.sqlclient.RowSet;
import io.vertx.mutiny.sqlclient.Tuple;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.kie.kogito.jobs.service.model.Job;
import org.kie.kogito.jobs.service.model.JobStatus;

/** Keeps the jobs in the job_details table of V2.0.0__Create_Table.sql. */
@ApplicationScoped
public class JobRepository {

    /**
     * The column order matches the $1 to $6 placeholders in save and the order of the getters in
     * jobs().
     */
    private static final String COLUMNS = "id, expiration_time, callback_endpoint, status, retries, last_update";

    @Inject
    PgPool client;

    public Uni<Job> save(Job job) {
        // List.of rejects null elements and getStatus().name() needs a status, so every field must
        // be set; JobResource.create always fills them. The Uni yields the same Job instance once
        // the insert completes.
        return client.preparedQuery("INSERT INTO job_details (" + COLUMNS + ") VALUES ($1, $2, $3, $4, $5, $6)")
                .execute(Tuple.tuple(List.of(job.getId(), job.getExpirationTime(), job.getCallbackEndpoint(),
                        job.getStatus().name(), job.getRetries(), job.getLastUpdate())))
                .map(rows -> job);
    }

    /** The job with this id, or null. */
    public Uni<Job> get(String id) {
        return client.preparedQuery("SELECT " + COLUMNS + " FROM job_details WHERE id = $1")
                .execute(Tuple.of(id))
                .map(rows -> jobs(rows).stream().findFirst().orElse(null));
    }

    /**
     * Sets the status and retries (kept where null) of a job that is still SCHEDULED; the job as it is
     * then, or null.
     */
    public Uni<Job> update(String id, JobStatus status, Integer retries) {
        // The status = $5 guard means only a SCHEDULED job changes. The following get still
        // returns a job that is EXECUTED or CANCELED, unchanged, and null only when no row has the
        // id. COALESCE keeps the stored retries when null is passed.
        return client.preparedQuery("UPDATE job_details SET status = $2, retries = COALESCE($3, retries),"
                + " last_update = $4 WHERE id = $1 AND status = $5")
                .execute(Tuple.of(id, status.name(), retries, now(), JobStatus.SCHEDULED.name()))
                .flatMap(rows -> get(id));
    }

    /** The scheduled jobs whose time falls between from and to. */
    public Uni<List<Job>> findScheduled(OffsetDateTime from, OffsetDateTime to) {
        // BETWEEN includes both ends, and the rows come back soonest first.
        return client.preparedQuery("SELECT " + COLUMNS + " FROM job_details"
                + " WHERE status = $1 AND expiration_time BETWEEN $2 AND $3 ORDER BY expiration_time")
                .execute(Tuple.of(JobStatus.SCHEDULED.name(), from, to))
                .map(JobRepository::jobs);
    }

    public static OffsetDateTime now() {
        // Always UTC, so last_update values compare consistently whichever zone the host uses.
        return OffsetDateTime.now(ZoneOffset.UTC);
    }

    private static List<Job> jobs(RowSet<Row> rows) {
        List<Job> jobs = new ArrayList<>();
        for (Row row : rows) {
            // valueOf throws IllegalArgumentException when a row holds a status name that
            // JobStatus lacks.
            jobs.add(new Job(row.getString("id"), row.getOffsetDateTime("expiration_time"),
                    row.getString("callback_endpoint"), JobStatus.valueOf(row.getString("status")),
                    row.getInteger("retries"), row.getOffsetDateTime("last_update")));
        }
        return jobs;
    }
}
