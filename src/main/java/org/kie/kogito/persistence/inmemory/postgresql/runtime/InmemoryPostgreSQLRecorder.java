/*
 * Starts an embedded PostgreSQL server and publishes its connection settings as a config source
 * for the default JDBC and reactive datasources. startPostgres must run before configSources,
 * because configSources reads the port from the server that startPostgres returns.
 */
package org.kie.kogito.persistence.inmemory.postgresql.runtime;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.annotations.Recorder;
import io.smallrye.config.PropertiesConfigSource;
import io.zonky.test.db.postgres.embedded.EmbeddedPostgres;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.microprofile.config.spi.ConfigSourceProvider;

/**
 * Starts the service's private PostgreSQL server and points the default JDBC and reactive
 * datasources at it.
 */
@Recorder
public class InmemoryPostgreSQLRecorder {

    /** Starts the server; it stops when the JVM stops. */
    public RuntimeValue<EmbeddedPostgres> startPostgres() throws IOException {
        EmbeddedPostgres postgres = EmbeddedPostgres.builder().start();
        // A shutdown hook closes the server when the JVM exits. A close failure is rethrown
        // unchecked, since a Runnable cannot throw IOException, and it only ends the hook's own
        // thread.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                postgres.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, "inmemory-postgresql-shutdown"));
        return new RuntimeValue<>(postgres);
    }

    /** A config source provider whose source holds the URL, user and password of the server. */
    public RuntimeValue<ConfigSourceProvider> configSources(RuntimeValue<EmbeddedPostgres> postgres) {
        int port = postgres.getValue().getPort();
        Map<String, String> properties = new HashMap<>();
        // Both URLs name the same port and the postgres database; only the JDBC form carries the
        // jdbc: prefix.
        properties.put("quarkus.datasource.jdbc.url", "jdbc:postgresql://localhost:" + port + "/postgres");
        properties.put("quarkus.datasource.reactive.url", "postgresql://localhost:" + port + "/postgres");
        properties.put("quarkus.datasource.username", "postgres");
        properties.put("quarkus.datasource.password", "postgres");
        // Under MicroProfile Config, ordinal 100 lets these values win over any source with a
        // lower ordinal.
        PropertiesConfigSource source = new PropertiesConfigSource(properties, "inmemory-postgresql", 100);
        // The provider ignores the class loader it is given and always returns this one source.
        return new RuntimeValue<>(classLoader -> Collections.singletonList(source));
    }
}
