/*
 * Creates a banner supplier from a fixed multi-line text and the runtime banner config, and stores
 * it in the startup context under "proxykey52". The logging step reads that key and passes it to
 * initializeLogging, so this step must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BannerRecorder;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class BannerProcessor$recordBanner_1279842229 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("BannerProcessor.recordBanner");
    this.deploy_0(context, new Object[2]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    capturedValues[1] = Config.BannerRuntimeConfig;
    capturedValues[0] = new BannerRecorder();
    BannerRuntimeConfig bannerConfig = (BannerRuntimeConfig) capturedValues[1];
    BannerRecorder recorder = (BannerRecorder) capturedValues[0];
    // The text is a literal with embedded newlines and escaped backslashes; any edit changes
    // exactly what the recorder receives.
    Object bannerSupplier = recorder.provideBannerSupplier("__  ____  __  _____   ___  __ ____  ______ \n --/ __ \\/ / / / _ | / _ \\/ //_/ / / / __/ \n -/ /_/ / /_/ / __ |/ , _/ ,< / /_/ /\\ \\   \n--\\___\\_\\____/_/ |_/_/|_/_/|_|\\____/___/   \n",bannerConfig);
    context.putValue("proxykey52", bannerSupplier);
  }
}
