/*
 * Runs JobScheduler against a real Vert.x instance and a repository stub. The stub records, per
 * job id, the status last written by update, or SCHEDULED whenever get reads the job. get returns
 * a null job, so execute stops before any HTTP call, and a recorded SCHEDULED therefore means the
 * job's timer fired. Fields are set directly instead of injected, with a 1-minute chunk.
 */
package org.kie.kogito.jobs.service.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.smallrye.mutiny.Uni;
import io.vertx.core.Vertx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.kie.kogito.jobs.service.model.Job;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.repository.JobRepository;

class JobSchedulerTest {

    final Map<String, JobStatus> updates = new ConcurrentHashMap<>();
    final JobScheduler scheduler = new JobScheduler();

    JobSchedulerTest() {
        // JUnit makes a new test instance per test, so each test gets its own Vert.x, closed after
        // it.
        scheduler.vertx = Vertx.vertx();
        scheduler.schedulerChunkInMinutes = 1;
        scheduler.repository = new JobRepository() {
            @Override
            public Uni<Job> update(String id, JobStatus status, Integer retries) {
                updates.put(id, status);
                // A null result keeps the scheduler's callback from acting on an updated job.
                return Uni.createFrom().nullItem();
            }

            @Override
            public Uni<Job> get(String id) {
                // Recording SCHEDULED on a read marks that the job's timer fired and execute ran.
                updates.put(id, JobStatus.SCHEDULED);
                return Uni.createFrom().nullItem();
            }
        };
    }

    @AfterEach
    void close() {
        scheduler.vertx.close();
    }

    static Job job(String id, long secondsAhead) {
        return new Job(id, JobRepository.now().plusSeconds(secondsAhead), "http://localhost/", JobStatus.SCHEDULED, 0,
                JobRepository.now());
    }

    /**
     * Schedules the job on a Vert.x event loop, as the service's callers do: Vert.x 4.1 can lose a
     * timer that is set from another thread and fires at once.
     */
    void schedule(Job job) {
        scheduler.vertx.runOnContext(v -> scheduler.schedule(job));
    }

    /** Waits up to 5 s for the job to be updated or read. */
    void awaitUpdateOf(String id) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), and stops once the id is recorded.
        for (int i = 0; i < 100 && !updates.containsKey(id); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    void aJobWhoseTimeHasPassedIsExpiredOrRunAtOnceAsForceExecuteExpiredJobsSays() throws Exception {
        scheduler.forceExecuteExpiredJobs = false;
        // A job ten seconds late with forcing off must be marked EXPIRED at once, without a timer.
        schedule(job("late", -10));
        awaitUpdateOf("late");
        assertEquals(JobStatus.EXPIRED, updates.get("late"));

        scheduler.forceExecuteExpiredJobs = true;
        schedule(job("forced", -10));
        awaitUpdateOf("forced");
        // With forcing on, the same lateness gets a 1 ms timer, whose firing execute records as a
        // read.
        assertEquals(JobStatus.SCHEDULED, updates.get("forced"), "its timer fired and read the job");
    }

    @Test
    void aJobDueAfterTheChunkIsLeftForALaterLoad() throws Exception {
        scheduler.forceExecuteExpiredJobs = true;
        // A job 120 s ahead is past the 60 s chunk, so it gets no timer and leaves no record.
        schedule(job("later", 120));
        schedule(job("soon", 0));
        awaitUpdateOf("soon");
        // The map must hold only soon, which shows that later never reached the repository.
        assertEquals(Map.of("soon", JobStatus.SCHEDULED), updates);
    }
}
