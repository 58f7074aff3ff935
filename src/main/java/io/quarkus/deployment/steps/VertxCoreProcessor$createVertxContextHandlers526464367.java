/*
 * Stores what VertxCoreRecorder.executionContextHandler returns under "proxykey48".
 * ApplicationImpl runs this task first in doStart, ahead of ThreadPoolSetup$createExecutor.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/**
 * Startup task that stores the Vert.x execution context handler under "proxykey48", which
 * ThreadPoolSetup.createExecutor hands to the executor.
 */
public class VertxCoreProcessor$createVertxContextHandlers526464367 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
    deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    // Each task builds its own recorder; the slot array is local to deploy, so nothing outlives
    // this call except the stored value.
    slots[0] = new VertxCoreRecorder();
    context.putValue("proxykey48", ((VertxCoreRecorder) slots[0]).executionContextHandler());
  }
}
