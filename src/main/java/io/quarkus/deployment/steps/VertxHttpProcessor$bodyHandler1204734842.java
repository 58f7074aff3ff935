/*
 * Builds the HTTP body handler from the runtime HTTP configuration and stores it in the startup
 * context under "proxykey73" for any task that reads that key. deploy records the step name and
 * then runs deploy_0 with a two-entry slot array.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

public class VertxHttpProcessor$bodyHandler1204734842 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
    deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[1] = Config.HttpConfiguration_2;
    slots[0] = new VertxHttpRecorder();
    HttpConfiguration configuration = (HttpConfiguration) slots[1];
    context.putValue("proxykey73", ((VertxHttpRecorder) slots[0]).createBodyHandler(configuration));
  }
}
