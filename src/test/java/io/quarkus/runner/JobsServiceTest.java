/*
 * Starts the whole service once for the class on a free port and drives its REST API with
 * java.net.http. A small local HttpServer acts as a callback target, answering with targetStatus
 * and logging the time of each call. The retry settings are cut to 300 ms and 1000 ms, so a
 * failing job reaches ERROR well within the roughly 10 s that awaitEnd waits. All tests share the
 * service and the calls list, so tests that count calls clear the list first and each uses its own
 * job ids.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import io.quarkus.runtime.Application;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The service started through ApplicationImpl, as its main class starts it, and called over HTTP. */
class JobsServiceTest {

    static Application application;
    static int port;
    static HttpServer target;
    /**
     * The status stays 500, so every call to the target fails and is retried.
     */
    static int targetStatus = 500;
    /**
     * Times in milliseconds at which the target was hit. The list is copy-on-write because the
     * server's thread adds entries while the test reads them.
     */
    static final List<Long> calls = new CopyOnWriteArrayList<>();
    static final HttpClient http = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws IOException {
        // Binding port 0 and closing the socket at once yields a port number that was free, which
        // the service then uses.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // These properties must be set before application.start, which reads the config.
        System.setProperty("quarkus.http.port", String.valueOf(port));
        System.setProperty("quarkus.http.cors", "true");
        System.setProperty("kogito.jobs-service.backoffRetryMillis", "300");
        System.setProperty("kogito.jobs-service.maxIntervalLimitToRetryMillis", "1000");
        // With port 0 the system picks the target's port, which the tests read back through
        // target.getAddress().
        target = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        target.createContext("/", exchange -> {
            calls.add(System.currentTimeMillis());
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(targetStatus, -1);
            exchange.close();
        });
        target.start();
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        application.stop();
        target.stop(0);
    }

    static HttpResponse<String> send(String method, String path, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .header("Content-Type", "application/json");
        // A null json sends no body, as the GET and DELETE calls need.
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(json));
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static String job(String id, long millisAhead, String endpoint) {
        // The expiration is the current UTC time plus millisAhead; for example, 500 gives a time
        // half a second ahead, written in ISO-8601 by OffsetDateTime.toString.
        return "{\"id\":\"" + id + "\",\"expirationTime\":\""
                + OffsetDateTime.now(ZoneOffset.UTC).plusNanos(millisAhead * 1_000_000) + "\",\"callbackEndpoint\":\""
                + endpoint + "\"}";
    }

    /** The job's JSON once it has left SCHEDULED, or as it stands after 10 s. */
    static String awaitEnd(String id) throws Exception {
        String body = "";
        // Polls up to 100 times, 100 ms apart (about 10 s), and stops early once SCHEDULED is no
        // longer in the body.
        for (int i = 0; i < 100; i++) {
            body = send("GET", "/jobs/" + id, null).body();
            if (!body.contains("SCHEDULED")) {
                break;
            }
            Thread.sleep(100);
        }
        return body;
    }

    @Test
    void healthChecksAnswerUpWithTheDatasourceChecks() throws Exception {
        HttpResponse<String> health = send("GET", "/q/health/ready", null);
        assertEquals(200, health.statusCode());
        assertTrue(health.body().contains("\"status\": \"UP\""), health.body());
        // The readiness body must list both datasource checks, the JDBC one and the reactive one.
        assertTrue(health.body().contains("Database connections health check"), health.body());
        assertTrue(health.body().contains("Reactive PostgreSQL connections health check"), health.body());
        // The empty entry is /q/health itself, and each path must answer 200.
        for (String group : new String[] { "", "/live", "/started", "/well", "/group" }) {
            assertEquals(200, send("GET", "/q/health" + group, null).statusCode(), group);
        }
    }

    @Test
    void anUnknownPathReachesTheRestLayerAndAnswers404() throws Exception {
        HttpResponse<String> response = send("GET", "/nowhere", null);
        assertEquals(404, response.statusCode());
        // The body must name the requested path, which shows that the REST layer produced the 404.
        assertTrue(response.body().contains("nowhere"), response.body());
    }

    @Test
    void swaggerServesTheDocumentOfTheRestClassesAndSwaggerUiItsPage() throws Exception {
        String yaml = send("GET", "/swagger", null).body();
        // The YAML document must be OpenAPI 3 and list both the job path and the callback path.
        assertTrue(yaml.contains("openapi: 3") && yaml.contains("/jobs/{id}:") && yaml.contains("/callback:"), yaml);
        String json = send("GET", "/swagger?format=json", null).body();
        assertTrue(json.contains("\"/jobs\" : {") && json.contains("\"delete\""), json);
        String page = send("GET", "/swagger-ui/", null).body();
        // The UI page must load its document from /swagger, and a file missing under /swagger-ui/
        // must give 404.
        assertTrue(page.contains("url: '/swagger'"), page);
        assertEquals(200, send("GET", "/swagger-ui/swagger-ui-bundle.js", null).statusCode());
        assertEquals(404, send("GET", "/swagger-ui/missing.js", null).statusCode());
    }

    @Test
    void aPreflightRequestGetsTheCorsHeaders() throws Exception {
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/jobs/x"))
                .method("OPTIONS", HttpRequest.BodyPublishers.noBody()).header("Origin", "http://example.org")
                .header("Access-Control-Request-Method", "GET").build(), HttpResponse.BodyHandlers.ofString());
        // Only the allow-origin header is checked, and it must echo the request's Origin.
        assertEquals("http://example.org", response.headers().firstValue("access-control-allow-origin").orElse(null));
    }

    @Test
    void aJobIsCalledBackAtItsTimeAndBecomesExecuted() throws Exception {
        // The callback is the service's own /callback path, which must answer 2xx for the job to
        // become EXECUTED.
        HttpResponse<String> created = send("POST", "/jobs", job("executed", 500, "http://localhost:" + port + "/callback"));
        assertEquals(200, created.statusCode(), created.body());
        assertTrue(created.body().contains("\"status\":\"SCHEDULED\""), created.body());
        assertTrue(awaitEnd("executed").contains("\"status\":\"EXECUTED\""));
    }

    @Test
    void aFailingCallIsTriedAgainUntilTheRetryWindowHasPassedThenTheJobIsError() throws Exception {
        calls.clear();
        // The job is due in 100 ms, and its target always answers 500.
        send("POST", "/jobs", job("failing", 100, "http://localhost:" + target.getAddress().getPort() + "/hook"));
        String ended = awaitEnd("failing");
        assertTrue(ended.contains("\"status\":\"ERROR\""), ended);
        // With a 300 ms backoff and a 1000 ms window, calls land near 0, 300, 600, 900 and 1200
        // ms. A range of 3 to 5 allows for repository updates slowing the retries.
        assertTrue(calls.size() >= 3 && calls.size() <= 5, "calls: " + calls.size());
        for (int i = 1; i < calls.size(); i++) {
            // Each retry waits the full backoff after the failed call, so no two calls are less
            // than 300 ms apart.
            assertTrue(calls.get(i) - calls.get(i - 1) >= 300, "calls 300 ms apart");
        }
    }

    @Test
    void aCancelledJobStaysCancelledAndIsNeverCalled() throws Exception {
        calls.clear();
        // The job is due in 500 ms, so the DELETE sent right after arrives before its timer fires.
        send("POST", "/jobs", job("cancelled", 500, "http://localhost:" + target.getAddress().getPort() + "/hook"));
        HttpResponse<String> cancelled = send("DELETE", "/jobs/cancelled", null);
        assertTrue(cancelled.body().contains("\"status\":\"CANCELED\""), cancelled.body());
        // The test waits past the due time to show that the cancelled timer never fired.
        Thread.sleep(1000);
        assertTrue(send("GET", "/jobs/cancelled", null).body().contains("\"status\":\"CANCELED\""));
        assertEquals(0, calls.size());
    }

    @Test
    void aJobCancelledWhileItIsTriedAgainKeepsItsCountOfRetries() throws Exception {
        // The job is due at once and points at a path the service answers with 404, so every call
        // fails and is retried.
        send("POST", "/jobs", job("retried", 0, "http://localhost:" + port + "/nowhere"));
        // Polls every 20 ms, for about 2 s at most, until the first retry has raised retries above
        // 0.
        for (int i = 0; i < 100 && send("GET", "/jobs/retried", null).body().contains("\"retries\":0"); i++) {
            Thread.sleep(20);
        }
        String cancelled = send("DELETE", "/jobs/retried", null).body();
        // The cancel response must keep the raised retry count rather than reset it to 0.
        assertTrue(cancelled.contains("\"status\":\"CANCELED\"") && !cancelled.contains("\"retries\":0"), cancelled);
    }

    @Test
    void unknownIdsAnswer404AndInvalidJobs400() throws Exception {
        assertEquals(404, send("GET", "/jobs/unknown", null).statusCode());
        assertEquals(404, send("DELETE", "/jobs/unknown", null).statusCode());
        // A job without an expirationTime is refused with 400.
        assertEquals(400, send("POST", "/jobs", "{\"id\":\"a\",\"callbackEndpoint\":\"http://localhost/\"}").statusCode());
        // An expirationTime that is not a date also gives 400.
        assertEquals(400, send("POST", "/jobs",
                "{\"id\":\"b\",\"expirationTime\":\"soon\",\"callbackEndpoint\":\"http://localhost/\"}").statusCode());
        // An endpoint that is not http is refused, and the body must name the callbackEndpoint
        // field.
        HttpResponse<String> noEndpoint = send("POST", "/jobs", job("c", 1000, "ftp://localhost/x"));
        assertEquals(400, noEndpoint.statusCode());
        assertTrue(noEndpoint.body().contains("callbackEndpoint"), noEndpoint.body());
        // An empty id is refused.
        assertEquals(400, send("POST", "/jobs", job("", 1000, "http://localhost/x")).statusCode());
    }
}
