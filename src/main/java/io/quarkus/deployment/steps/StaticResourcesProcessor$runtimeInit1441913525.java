/*
 * Stores under "proxykey144" whatever StaticResourcesRecorder.start returns.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

/**
 * Startup task that stores under "proxykey144" the default route's handlers for static
 * resources, which VertxHttpProcessor$finalizeRouter installs.
 */
public class StaticResourcesProcessor$runtimeInit1441913525 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
    deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    // A new recorder instance is used here. ApplicationImpl has already run
    // StaticResourcesProcessor$staticInit in its static initializer before doStart reaches this
    // task.
    slots[0] = new StaticResourcesRecorder();
    context.putValue("proxykey144", ((StaticResourcesRecorder) slots[0]).start());
  }
}
