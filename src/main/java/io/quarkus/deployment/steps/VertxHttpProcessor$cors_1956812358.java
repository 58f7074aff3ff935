/*
 * Builds the CORS handler from the runtime HTTP configuration and stores it under "proxykey55",
 * where the router-finalizing task reads it back as the handler of its priority-300 filter.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

public class VertxHttpProcessor$cors_1956812358 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxHttpProcessor.cors");
    deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[1] = Config.HttpConfiguration_2;
    slots[0] = new CORSRecorder();
    HttpConfiguration configuration = (HttpConfiguration) slots[1];
    // Any task that reads "proxykey55" must run after this one so the value is already in the
    // context.
    context.putValue("proxykey55", ((CORSRecorder) slots[0]).corsHandler(configuration));
  }
}
