/*
 * Checks that a scheduler setting that cannot be read as a number makes the config validation step
 * fail, and that the failure names the property.
 */
package io.quarkus.deployment.steps;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class ConfigValidationTest {

    @Test
    void aSchedulerSettingThatIsNotANumberStopsTheStartNamingTheProperty() {
        // The value is set before readConfig, so the bad text is in the config the step validates.
        System.setProperty("kogito.jobs-service.backoffRetryMillis", "abc");
        Config.INSTANCE.readConfig(Collections.emptyList());
        Exception e = assertThrows(Exception.class,
                () -> new ConfigBuildStep$validateConfigValues1665125174().deploy(new StartupContext()));
        // The property name is looked for in the message of the cause, not in the thrown exception
        // itself.
        assertTrue(e.getCause().getMessage().contains("kogito.jobs-service.backoffRetryMillis"), e.getMessage());
    }
}
