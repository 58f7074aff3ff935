/*
 * Computes the event loop thread count from the Vert.x configuration through
 * VertxCoreRecorder.calculateEventLoopThreads and stores the result under proxykey50. It reads no
 * context values, so its only input is the configuration object.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$eventLoopCount1012482323 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");

        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objects) {
        // This is the same static Config field that VertxCoreProcessor.build reads for
        // configureVertx.
        objects[1] = Config.VertxConfiguration;
        objects[0] = new VertxCoreRecorder();


        VertxConfiguration configuration = ((VertxConfiguration) objects[1]);
        VertxCoreRecorder recorder = ((VertxCoreRecorder) objects[0]);
        context.putValue("proxykey50", recorder.calculateEventLoopThreads(configuration));

    }
}
