package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.quarkus.runtime.Application;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The service started with the OIDC tenant on, checking tokens signed by a key made for the run. */
class SecuredJobsServiceTest {

    static Application application;
    static int port;
    static KeyPair key;

    @BeforeAll
    static void start() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A 2048-bit RSA pair made for this run; only its public half is given to the service.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        key = generator.generateKeyPair();
        System.setProperty("quarkus.http.port", String.valueOf(port));
        System.setProperty("quarkus.oidc.tenant-enabled", "true");
        // For an RSA public key, getEncoded gives the X.509 SubjectPublicKeyInfo DER bytes, passed
        // here Base64-encoded.
        System.setProperty("quarkus.oidc.public-key", Base64.getEncoder().encodeToString(key.getPublic().getEncoded()));
        // Only paths under /jobs need a token; /q/health stays open.
        System.setProperty("quarkus.http.auth.permission.jobs.paths", "/jobs/*");
        System.setProperty("quarkus.http.auth.permission.jobs.policy", "authenticated");
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        application.stop();
    }

    static String token(KeyPair signer, long expiresInSeconds) throws Exception {
        // JWT parts use Base64url without padding.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // iat and exp are seconds since the epoch. For example, expiresInSeconds of -600 puts exp
        // ten minutes in the past.
        long now = System.currentTimeMillis() / 1000;
        String content = base64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"sub\":\"alice\",\"iat\":" + now + ",\"exp\":" + (now + expiresInSeconds) + "}")
                        .getBytes(StandardCharsets.UTF_8));
        // The RS256 signature is SHA-256 with RSA over the text "header.payload", appended as the
        // third part.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return content + "." + base64.encodeToString(signature.sign());
    }

    static int status(String path, String token) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // The body is discarded, since only the status is compared.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    @Test
    void jobsNeedATokenSignedByTheKeyAndStillValidWhileHealthStaysOpen() throws Exception {
        assertEquals(401, status("/jobs/x", null));
        // A valid token gets past security to the REST layer, which answers 404 because job x does
        // not exist.
        assertEquals(404, status("/jobs/x", token(key, 300)));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A token signed by a key the service does not know is refused.
        assertEquals(401, status("/jobs/x", token(generator.generateKeyPair(), 300)));
        // A token whose exp has passed is refused even though its signature is good.
        assertEquals(401, status("/jobs/x", token(key, -600)));
        assertEquals(200, status("/q/health", null));
    }
}
