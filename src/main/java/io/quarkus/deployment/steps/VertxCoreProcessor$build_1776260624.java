/*
 * Configures Vert.x through VertxCoreRecorder.configureVertx and stores the result under
 * proxykey62. The call uses the Vert.x configuration, the shutdown context, an empty customizer
 * list and the executor from proxykey57. The task then publishes the recorder's main and boss
 * suppliers under proxykey64 and proxykey65, which the runtime synthetic bean task reads. Because
 * proxykey57 comes from ThreadPoolSetup.createExecutor, that task must run before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build_1776260624 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");

        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] objects) {
        objects[1] = Config.VertxConfiguration;
        objects[2] = new ArrayList();
        // objects[3] aliases the same empty ArrayList, so configureVertx receives a list with no
        // customizers.
        objects[3] = objects[2];
        objects[0] = new VertxCoreRecorder();


        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        VertxConfiguration configuration = ((VertxConfiguration) objects[1]);
        LaunchMode mode = LaunchMode.valueOf("NORMAL");
        List customizers = ((List) objects[3]);
        // A value stored under proxykey57 that is not an ExecutorService fails with
        // ClassCastException at the call below.
        Object executor = context.getValue("proxykey57");
        VertxCoreRecorder recorder = ((VertxCoreRecorder) objects[0]);
        context.putValue("proxykey62",
            recorder.configureVertx(configuration,
                mode, (ShutdownContext) shutdownContext,
                customizers,
                (ExecutorService) executor));

        // Both supplier calls come after configureVertx and use the same recorder instance.
        context.putValue("proxykey64", recorder.mainSupplier());
        context.putValue("proxykey65", recorder.bossSupplier());

    }
}
