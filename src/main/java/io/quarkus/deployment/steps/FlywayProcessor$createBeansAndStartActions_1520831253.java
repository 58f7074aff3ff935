/*
 * Clears the recorder's Flyway containers, creates the supplier for the "<default>" data source
 * and stores it under "proxykey79", then runs the start actions. The reset comes first so the
 * supplier is created on cleared state, and doStartActions runs only after the supplier is
 * published.
 */
package io.quarkus.deployment.steps;

import io.quarkus.flyway.runtime.FlywayRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class FlywayProcessor$createBeansAndStartActions_1520831253 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("FlywayProcessor.createBeansAndStartActions");
    this.deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    capturedValues[0] = new FlywayRecorder();
    FlywayRecorder recorder = (FlywayRecorder) capturedValues[0];
    recorder.resetFlywayContainers();
    Object flywaySupplier = recorder.flywaySupplier("<default>");
    context.putValue("proxykey79", flywaySupplier);
    recorder.doStartActions();
  }
}
