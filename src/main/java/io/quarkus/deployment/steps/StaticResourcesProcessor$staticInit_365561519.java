/*
 * Creates a StaticResourcesRecorder and calls its staticInit with a new, empty HashSet.
 * ApplicationImpl runs this in its static initializer, well before
 * StaticResourcesProcessor$runtimeInit runs in doStart.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.HashSet;
import java.util.Set;

/**
 * Static-init task that hands the static resources the service ships (none) to the recorder,
 * which StaticResourcesProcessor$runtimeInit then serves.
 */
public class StaticResourcesProcessor$staticInit_365561519 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("StaticResourcesProcessor.staticInit");
    // Slot 0 holds the recorder and slot 1 the set.
    deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[1] = new HashSet();
    slots[0] = new StaticResourcesRecorder();
    ((StaticResourcesRecorder) slots[0]).staticInit((Set) slots[1]);
  }
}
