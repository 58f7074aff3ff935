/*
 * Creates a thread factory for the NORMAL launch mode through VertxCoreRecorder and stores it
 * under proxykey32. ThreadPoolSetup.createExecutor reads it from there as the executor's thread
 * factory.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");

        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] objects) {
        objects[0] = new VertxCoreRecorder();


        LaunchMode mode = LaunchMode.valueOf("NORMAL");
        VertxCoreRecorder recorder = ((VertxCoreRecorder) objects[0]);
        // Nothing is read from the context, so this task depends on no earlier stored value.
        context.putValue("proxykey32", recorder.createThreadFactory(mode));

    }
}
