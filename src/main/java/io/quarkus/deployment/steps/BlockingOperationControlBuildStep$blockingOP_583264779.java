/*
 * Reads the I/O thread detector stored under "proxykey38", wraps it in a one-element list and
 * passes that list to BlockingOperationRecorder.control. ApplicationImpl runs
 * VertxCoreProcessor$ioThreadDetector just before this task, and that task stores the key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static-init task that installs the I/O thread detector of "proxykey38", so that the health
 * checks and other blocking work can tell whether they run on an I/O thread.
 */
public class BlockingOperationControlBuildStep$blockingOP_583264779 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
    // Three slots are used: slot 0 holds the recorder, slot 1 the list, and slot 2 a second
    // reference to that same list.
    deploy_0(context, new Object[3]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[1] = new ArrayList(1);
    ((Collection) slots[1]).add(context.getValue("proxykey38"));
    slots[2] = slots[1];
    slots[0] = new BlockingOperationRecorder();
    ((BlockingOperationRecorder) slots[0]).control((List) slots[2]);
  }
}
