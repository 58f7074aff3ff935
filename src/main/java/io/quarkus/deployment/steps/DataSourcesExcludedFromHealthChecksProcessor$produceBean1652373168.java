/*
 * Passes the build-time data-source config to DataSourcesExcludedFromHealthChecksRecorder and
 * stores the returned object in the startup context under "proxykey22" for later steps. deploy_0
 * puts the config in slot 1 and the recorder in slot 0, then reads both back, which exactly fills
 * the two-element array.
 */
package io.quarkus.deployment.steps;

import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesExcludedFromHealthChecksRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class DataSourcesExcludedFromHealthChecksProcessor$produceBean1652373168 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("DataSourcesExcludedFromHealthChecksProcessor.produceBean");
    this.deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    // This step reads the build-time config, while the Agroal bean step reads the runtime
    // data-source config.
    capturedValues[1] = Config.DataSourcesBuildTimeConfig;
    capturedValues[0] = new DataSourcesExcludedFromHealthChecksRecorder();
    DataSourcesBuildTimeConfig buildTimeConfig = (DataSourcesBuildTimeConfig) capturedValues[1];
    DataSourcesExcludedFromHealthChecksRecorder recorder = (DataSourcesExcludedFromHealthChecksRecorder) capturedValues[0];
    Object excludedSupplier = recorder.configureDataSourcesExcludedFromHealthChecks(buildTimeConfig);
    context.putValue("proxykey22", excludedSupplier);
  }
}
