/*
 * Feeds Config.INSTANCE.readConfig a single properties source and checks what it assigns to
 * Config's static fields. Given values must be converted, missing ones must take their defaults,
 * and named datasources must be keyed by their names, quoted or not. The resulting config must be
 * installed as the global MicroProfile config, and a value that does not convert must fail with
 * the property's name.
 */
package io.quarkus.runtime.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.smallrye.config.PropertiesConfigSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.spi.ConfigSourceProvider;
import org.junit.jupiter.api.Test;

class ConfigTest {

    private static List<ConfigSourceProvider> source(Map<String, String> properties) {
        // Ordinal 500 ranks this source above the MicroProfile defaults for system properties
        // (400) and environment variables (300).
        PropertiesConfigSource source = new PropertiesConfigSource(properties, "test", 500);
        return Collections.singletonList(classLoader -> Collections.singletonList(source));
    }

    @Test
    void readsValuesDefaultsAndNamedMapsAndInstallsTheConfig() {
        Config.INSTANCE.readConfig(source(Map.of(
                "quarkus.http.port", "9191",
                "quarkus.http.idle-timeout", "5s",
                "quarkus.datasource.users.username", "alice",
                "quarkus.datasource.\"a.b\".password", "secret")));

        assertEquals(9191, Config.HttpConfiguration_2.port);
        // The text "5s" must convert to a Duration of five seconds.
        assertEquals(Duration.ofSeconds(5), Config.HttpConfiguration_2.idleTimeout);
        // host is not given, so it keeps its default.
        assertEquals("0.0.0.0", Config.HttpConfiguration_2.host);
        assertEquals("alice", Config.DataSourcesRuntimeConfig.namedDataSources.get("users").username.get());
        // The quotes make a.b a single datasource name rather than two path segments.
        assertEquals("secret", Config.DataSourcesRuntimeConfig.namedDataSources.get("a.b").password.get());
        // the default datasource's own items are not taken for named datasources
        assertEquals(2, Config.DataSourcesRuntimeConfig.namedDataSources.size());
        // The same value must be readable through ConfigProvider, which shows that readConfig
        // installed the config.
        assertEquals("9191", ConfigProvider.getConfig().getValue("quarkus.http.port", String.class));
    }

    @Test
    void aValueThatDoesNotConvertFailsWithThePropertyName() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> Config.INSTANCE.readConfig(source(Map.of("quarkus.http.port", "abc"))));
        // The exception message must name the property whose value failed to convert.
        assertTrue(e.getMessage().contains("quarkus.http.port"), e.getMessage());
    }
}
