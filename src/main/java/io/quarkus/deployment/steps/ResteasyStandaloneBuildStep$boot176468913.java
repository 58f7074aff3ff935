/*
 * Boots the standalone RESTEasy handler on Vert.x at startup. deploy_0 builds a
 * ResteasyVertxConfig and passes it to vertxRequestHandler with HttpConfiguration_2 from Config
 * and the Supplier and Executor stored under proxykey62 and proxykey57. It stores the handler
 * under proxykey149 and only then calls start with the context's ShutdownContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class ResteasyStandaloneBuildStep$boot176468913 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        objArr[1] = Config.HttpConfiguration_2;
        // A new ResteasyVertxConfig is filled in field by field here rather than read from Config.
        // Slot 3 refers to the same object as slot 2, so the object passed on is the one whose
        // buffer size was set on the next line.
        objArr[2] = new ResteasyVertxConfig();
        ((ResteasyVertxConfig) objArr[2]).responseBufferSize = 8191;
        objArr[3] = objArr[2];
        objArr[0] = new ResteasyStandaloneRecorder();
        Object vertxRequestHandler = ((ResteasyStandaloneRecorder) objArr[0])
                .vertxRequestHandler((Supplier) startupContext.getValue("proxykey62"),
                        (Executor) startupContext.getValue("proxykey57"), (HttpConfiguration) objArr[1],
                        (ResteasyVertxConfig) objArr[3]);
        startupContext.putValue("proxykey149", vertxRequestHandler);
        ((ResteasyStandaloneRecorder) objArr[0]).start(
                (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), false);
    }
}
