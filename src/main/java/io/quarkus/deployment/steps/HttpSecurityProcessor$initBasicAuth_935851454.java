/*
 * Calls HttpSecurityRecorder.setupBasicAuth with the HTTP build-time config root from Config and
 * stores the result under "proxykey28" in the shared startup context. Later runtime tasks can then
 * read it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/**
 * Startup task that stores the basic-auth mechanism supplier under "proxykey28", which
 * SyntheticBeansProcessor$initRuntime registers as a bean.
 */
public class HttpSecurityProcessor$initBasicAuth_935851454 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("HttpSecurityProcessor.initBasicAuth");
    // Slot 0 holds the recorder and slot 1 the config root.
    deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[1] = Config.HttpBuildTimeConfig;
    slots[0] = new HttpSecurityRecorder();
    context.putValue("proxykey28",
        ((HttpSecurityRecorder) slots[0]).setupBasicAuth((HttpBuildTimeConfig) slots[1]));
  }
}
