/*
 * Initialises runtime logging in one initializeLogging call with launch mode NORMAL. The inputs
 * are three config objects, three fresh empty lists and the banner supplier that the banner step
 * stored under "proxykey52". deploy_0 puts the configs in slots 1–3, each list in an even slot
 * with its copy in the next odd slot, and the recorder in slot 0, then reads them back for the
 * call. The banner step must run first so that this key is present.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.ArrayList;
import java.util.List;

public class LoggingResourceProcessor$setupLoggingRuntimeInit_133753238 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
    this.deploy_0(context, new Object[10]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    capturedValues[1] = Config.LogConfig;
    capturedValues[2] = Config.LogBuildTimeConfig;
    capturedValues[3] = Config.ConsoleRuntimeConfig;
    // The three lists are separate ArrayList instances, so each list argument of initializeLogging
    // gets its own empty list.
    capturedValues[4] = new ArrayList();
    capturedValues[5] = capturedValues[4];
    capturedValues[6] = new ArrayList();
    capturedValues[7] = capturedValues[6];
    capturedValues[8] = new ArrayList();
    capturedValues[9] = capturedValues[8];
    capturedValues[0] = new LoggingSetupRecorder();
    LogConfig logConfig = (LogConfig) capturedValues[1];
    LogBuildTimeConfig logBuildTimeConfig = (LogBuildTimeConfig) capturedValues[2];
    ConsoleRuntimeConfig consoleConfig = (ConsoleRuntimeConfig) capturedValues[3];
    List firstList = (List) capturedValues[5];
    List secondList = (List) capturedValues[7];
    List thirdList = (List) capturedValues[9];
    Object bannerSupplier = context.getValue("proxykey52");
    LoggingSetupRecorder recorder = (LoggingSetupRecorder) capturedValues[0];
    // valueOf throws IllegalArgumentException when no LaunchMode constant has this name, so the
    // string must match a constant name exactly.
    LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
    // The fourth and fifth arguments are fixed to false and null, and the banner supplier is cast
    // to RuntimeValue.
    recorder.initializeLogging(logConfig,logBuildTimeConfig,consoleConfig,false,null,firstList,secondList,thirdList,(RuntimeValue) bannerSupplier,launchMode);
  }
}
