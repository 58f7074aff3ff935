/*
 * Keeps an in-memory Vert.x timer for each scheduled job that falls due soon. When a timer fires,
 * it POSTs the job's id to the job's callback endpoint and records the outcome in the repository.
 * onStart loads jobs once and then on a period; load feeds schedule, a timer feeds execute,
 * execute re-reads the job and hands it to call, and call ends in finish or in retry, which sets a
 * fresh timer. Vert.x callbacks and HTTP client threads share the timers and firstTries maps,
 * which is why both are concurrent. cancel clears a job from both maps.
 */
package org.kie.kogito.jobs.service.scheduler;

import io.quarkus.runtime.StartupEvent;
import io.vertx.core.Vertx;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;
import org.kie.kogito.jobs.service.model.Job;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.repository.JobRepository;

/**
 * Calls each job's endpoint when its time comes. Jobs due within the next schedulerChunkInMinutes
 * get a timer; the rest are loaded every loadJobIntervalInMinutes. A failed call is tried again
 * every backoffRetryMillis until maxIntervalLimitToRetryMillis have passed since the first try.
 */
@ApplicationScoped
public class JobScheduler {

    private static final Logger LOG = Logger.getLogger(JobScheduler.class);

    @Inject
    Vertx vertx;

    @Inject
    JobRepository repository;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.backoffRetryMillis")
    long backoffRetryMillis;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.maxIntervalLimitToRetryMillis")
    long maxIntervalLimitToRetryMillis;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.loadJobIntervalInMinutes")
    long loadJobIntervalInMinutes;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.loadJobFromCurrentTimeIntervalInMinutes")
    long loadJobFromCurrentTimeIntervalInMinutes;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.schedulerChunkInMinutes")
    long schedulerChunkInMinutes;

    @Inject
    @ConfigProperty(name = "kogito.jobs-service.forceExecuteExpiredJobs")
    boolean forceExecuteExpiredJobs;

    /**
     * One client serves every callback; connecting may take at most 10 s, and each request adds
     * its own 30 s timeout.
     */
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /** The timer of each job waiting in memory. */
    private final Map<String, Long> timers = new ConcurrentHashMap<>();

    /** When the first call of each job being tried was made. */
    private final Map<String, Long> firstTries = new ConcurrentHashMap<>();

    void onStart(@Observes StartupEvent event) {
        OffsetDateTime now = JobRepository.now();
        // The first load reaches back loadJobFromCurrentTimeIntervalInMinutes, so jobs whose time
        // has already passed are picked up too, then expired or forced in schedule.
        load(now.minusMinutes(loadJobFromCurrentTimeIntervalInMinutes));
        // Later loads start at the current time, so each one covers now to now plus
        // schedulerChunkInMinutes. Jobs that already hold a timer are skipped by schedule.
        vertx.setPeriodic(Duration.ofMinutes(loadJobIntervalInMinutes).toMillis(),
                id -> load(JobRepository.now()));
    }

    private void load(OffsetDateTime from) {
        repository.findScheduled(from, JobRepository.now().plusMinutes(schedulerChunkInMinutes))
                .subscribe().with(jobs -> jobs.forEach(this::schedule),
                        failure -> LOG.error("Could not load the scheduled jobs", failure));
    }

    /**
     * Gives a job due within the chunk a timer. One whose time has already passed runs at once
     * when forceExecuteExpiredJobs is set, and is EXPIRED otherwise.
     */
    public void schedule(Job job) {
        // The delay is negative when the time has passed. For example, a job due in 90 s with a
        // 1-minute chunk gives 90000 > 60000, so it waits for a later load.
        long delay = Duration.between(JobRepository.now(), job.getExpirationTime()).toMillis();
        // The timers check keeps a job that two overlapping loads return from getting two timers.
        if (delay > Duration.ofMinutes(schedulerChunkInMinutes).toMillis() || timers.containsKey(job.getId())) {
            return;
        }
        if (delay < 0 && !forceExecuteExpiredJobs) {
            finish(job, JobStatus.EXPIRED);
            return;
        }
        // Vert.x refuses timer delays below 1 ms, so Math.max lets a forced expired job fire after
        // 1 ms.
        timers.put(job.getId(), vertx.setTimer(Math.max(1, delay), id -> execute(job.getId())));
    }

    /** Stops waiting for a job. */
    public void cancel(String id) {
        Long timer = timers.remove(id);
        if (timer != null) {
            vertx.cancelTimer(timer);
        }
        // Removing the first try is what silences a call already under way: its completion handler
        // finds no entry and records nothing.
        firstTries.remove(id);
    }

    private void execute(String id) {
        // The timer entry is dropped first, so a later load may schedule the job again.
        timers.remove(id);
        repository.get(id).subscribe().with(job -> {
            // The job is re-read because it may have been cancelled or finished since its timer
            // was set. A missing job, or any status other than SCHEDULED, gets no call.
            if (job != null && job.getStatus() == JobStatus.SCHEDULED) {
                call(job);
            }
        }, failure -> LOG.errorf(failure, "Could not read job %s", id));
    }

    private void call(Job job) {
        // putIfAbsent keeps the time of the first attempt across retries, so the retry window
        // counts from that attempt, not from the latest one.
        firstTries.putIfAbsent(job.getId(), System.currentTimeMillis());
        // The request body is the bare job id as plain text.
        HttpRequest request = HttpRequest.newBuilder(URI.create(job.getCallbackEndpoint()))
                .timeout(Duration.ofSeconds(30))
                .POST(HttpRequest.BodyPublishers.ofString(job.getId()))
                .header("Content-Type", "text/plain")
                .build();
        http.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, failure) -> {
            Long firstTry = firstTries.get(job.getId());
            if (firstTry == null) {
                return; // cancelled while the call was under way
            }
            // Only a 2xx status is success. A 3xx, 4xx or 5xx reply, or a transport failure, goes
            // on to the retry check.
            if (failure == null && response.statusCode() / 100 == 2) {
                finish(job, JobStatus.EXECUTED);
            } else if (System.currentTimeMillis() - firstTry < maxIntervalLimitToRetryMillis) {
                LOG.debugf("Call of job %s failed, trying again in %d ms", job.getId(), backoffRetryMillis);
                retry(job);
            } else {
                finish(job, JobStatus.ERROR);
            }
        });
    }

    private void retry(Job job) {
        // The repository gets the raised retry count, with the status kept SCHEDULED, before any
        // new timer exists.
        repository.update(job.getId(), JobStatus.SCHEDULED, job.getRetries() + 1).subscribe().with(updated -> {
            // The next timer is set only when the update returns a job whose status is SCHEDULED.
            if (updated != null && updated.getStatus() == JobStatus.SCHEDULED) {
                timers.put(job.getId(), vertx.setTimer(backoffRetryMillis, id -> execute(job.getId())));
            }
        }, failure -> LOG.errorf(failure, "Could not update job %s", job.getId()));
    }

    private void finish(Job job, JobStatus status) {
        // Clearing the first try ends the retry window, so any later run of the same job starts a
        // fresh one.
        firstTries.remove(job.getId());
        // The retry count is stored unchanged; only retry raises it.
        repository.update(job.getId(), status, job.getRetries()).subscribe().with(updated -> LOG.debugf("Job %s is %s", job.getId(), status),
                failure -> LOG.errorf(failure, "Could not update job %s", job.getId()));
    }
}
