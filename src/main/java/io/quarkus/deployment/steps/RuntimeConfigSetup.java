/*
 * Loads runtime configuration at startup. It takes the ConfigSourceProvider held in the
 * RuntimeValue stored under proxykey34, puts it as the only element of a list and passes that list
 * to Config.INSTANCE.readConfig.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.config.spi.ConfigSourceProvider;

public class RuntimeConfigSetup implements StartupTask {
    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("RuntimeConfigSetupBuildStep.setupRuntimeConfig");
        Config config = Config.INSTANCE;
        RuntimeValue<ConfigSourceProvider> sources = (RuntimeValue<ConfigSourceProvider>) context
                .getValue("proxykey34");
        // Capacity 1 fits the single provider added next.
        final List<ConfigSourceProvider> runtimeSources = new ArrayList<>(1);
        runtimeSources.add(sources.getValue());
        config.readConfig(runtimeSources);
    }
}
