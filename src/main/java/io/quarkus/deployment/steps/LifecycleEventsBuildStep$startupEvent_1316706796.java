/*
 * Calls ArcRecorder.handleLifecycleEvents with the shutdown context kept in the startup context,
 * the NORMAL launch mode and false. ApplicationImpl runs it second to last in doStart, after
 * ShutdownListenerBuildStep$setupShutdown.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Startup task that fires StartupEvent to its observers, and ShutdownEvent when the service
 * stops.
 */
public class LifecycleEventsBuildStep$startupEvent_1316706796 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("LifecycleEventsBuildStep.startupEvent");
    deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[0] = new ArcRecorder();
    // The shutdown context is looked up with its type's full name as the key.
    Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
    // valueOf on this constant yields LaunchMode.NORMAL; any other name that is not an enum
    // constant would throw IllegalArgumentException.
    LaunchMode mode = LaunchMode.valueOf("NORMAL");
    ((ArcRecorder) slots[0]).handleLifecycleEvents((ShutdownContext) shutdownContext, mode, false);
  }
}
