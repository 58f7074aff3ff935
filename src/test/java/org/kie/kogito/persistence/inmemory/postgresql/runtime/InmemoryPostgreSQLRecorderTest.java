/*
 * Starts the embedded server through the recorder and connects over JDBC with the URL, user and
 * password from its config source. It then asks the server for its port, which must equal the port
 * the recorder started it on. The server is closed in finally, whether or not the check passes.
 */
package org.kie.kogito.persistence.inmemory.postgresql.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.quarkus.runtime.RuntimeValue;
import io.zonky.test.db.postgres.embedded.EmbeddedPostgres;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.eclipse.microprofile.config.spi.ConfigSource;
import org.eclipse.microprofile.config.spi.ConfigSourceProvider;
import org.junit.jupiter.api.Test;

class InmemoryPostgreSQLRecorderTest {

    @Test
    void theConfigSourcePointsTheDatasourceAtTheStartedServer() throws Exception {
        InmemoryPostgreSQLRecorder recorder = new InmemoryPostgreSQLRecorder();
        RuntimeValue<EmbeddedPostgres> postgres = recorder.startPostgres();
        try {
            ConfigSourceProvider provider = recorder.configSources(postgres).getValue();
            // The provider holds exactly one source, so the first is the one.
            ConfigSource source = provider.getConfigSources(getClass().getClassLoader()).iterator().next();
            try (Connection connection = DriverManager.getConnection(source.getValue("quarkus.datasource.jdbc.url"),
                    source.getValue("quarkus.datasource.username"), source.getValue("quarkus.datasource.password"));
                    ResultSet result = connection.createStatement().executeQuery("SELECT inet_server_port()")) {
                result.next();
                assertEquals(postgres.getValue().getPort(), result.getInt(1));
            }
        } finally {
            // The test closes the server itself, so it stops when the test ends instead of when
            // the JVM exits.
            postgres.getValue().close();
        }
    }
}
