/*
 * Builds one OpenApiRecorder and stores two of its results in the startup context. The automatic
 * security filter supplier goes under "proxykey85", and the handler built from the OpenAPI runtime
 * config and the HTTP runtime config goes under "proxykey87". ApplicationImpl runs this before
 * VertxHttpProcessor$initializeRouter.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

/**
 * Startup task that stores the automatic security filter supplier under "proxykey85" (read by
 * SyntheticBeansProcessor$initRuntime) and the OpenAPI document handler under "proxykey87" (routed
 * at /swagger by VertxHttpProcessor$initializeRouter).
 */
public class SmallRyeOpenApiProcessor$handler137560085 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
    deploy_0(context, new Object[3]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[0] = new OpenApiRecorder();
    // Both values come from this one recorder, so slot 0 and this local refer to the same object.
    OpenApiRecorder recorder = (OpenApiRecorder) slots[0];
    // No security scheme is added to the document, so there is no automatic filter.
    context.putValue("proxykey85", recorder.autoSecurityFilterSupplier(null));
    // Slots 1 and 2 hold the config roots read from Config's static fields, in the order handler
    // takes them.
    slots[1] = Config.OpenApiRuntimeConfig;
    slots[2] = Config.HttpConfiguration_2;
    context.putValue("proxykey87",
        recorder.handler((OpenApiRuntimeConfig) slots[1], (HttpConfiguration) slots[2]));
  }
}
