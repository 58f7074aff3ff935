/*
 * Builds the supplier for the data source named "<default>" from the runtime data-source config
 * and stores it in the startup context under "proxykey59" for later steps to read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class AgroalProcessor$generateDataSourceBeans_109901991 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("AgroalProcessor.generateDataSourceBeans");
    // The two-slot array holds the recorder at index 0 and the config at index 1; deploy_0 fills
    // both slots before reading them back.
    this.deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    capturedValues[1] = Config.DataSourcesRuntimeConfig;
    capturedValues[0] = new AgroalRecorder();
    DataSourcesRuntimeConfig runtimeConfig = (DataSourcesRuntimeConfig) capturedValues[1];
    AgroalRecorder recorder = (AgroalRecorder) capturedValues[0];
    Object dataSourceSupplier = recorder.agroalDataSourceSupplier("<default>", runtimeConfig);
    context.putValue("proxykey59", dataSourceSupplier);
  }
}
