/*
 * Stores the result of VertxCoreRecorder.detector under "proxykey38" during static init.
 * BlockingOperationControlBuildStep$blockingOP reads that key, and ApplicationImpl runs it right
 * after this task, so the two must keep this order.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/**
 * Static-init task that stores under "proxykey38" the detector of Vert.x I/O threads, which
 * BlockingOperationControlBuildStep.blockingOP installs.
 */
public class VertxCoreProcessor$ioThreadDetector_229728584 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
    // One slot, holding the recorder.
    deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[0] = new VertxCoreRecorder();
    context.putValue("proxykey38", ((VertxCoreRecorder) slots[0]).detector());
  }
}
