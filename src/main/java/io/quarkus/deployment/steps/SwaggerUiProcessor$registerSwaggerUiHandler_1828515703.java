/*
 * Calls SwaggerUiRecorder.handler with two fixed strings and the Swagger UI runtime config, and
 * stores the handler under "proxykey43". ApplicationImpl runs it before
 * VertxHttpProcessor$initializeRouter.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.swaggerui.runtime.SwaggerUiRecorder;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;

/**
 * Startup task that stores under "proxykey43" the Swagger UI handler, which
 * VertxHttpProcessor$initializeRouter routes at /swagger-ui. It serves the UI files that the build
 * prepares in META-INF/swagger-ui-files, found on the class path.
 */
public class SwaggerUiProcessor$registerSwaggerUiHandler_1828515703 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("SwaggerUiProcessor.registerSwaggerUiHandler");
    // Slot 0 holds the recorder and slot 1 the config root read from Config.
    deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[1] = Config.SwaggerUiRuntimeConfig;
    slots[0] = new SwaggerUiRecorder();
    // The folder and path strings are constants here, so configuration cannot change them; only
    // SwaggerUiRuntimeConfig reaches the recorder from Config.
    context.putValue("proxykey43", ((SwaggerUiRecorder) slots[0]).handler("META-INF/swagger-ui-files",
        "/swagger-ui", (SwaggerUiRuntimeConfig) slots[1]));
  }
}
