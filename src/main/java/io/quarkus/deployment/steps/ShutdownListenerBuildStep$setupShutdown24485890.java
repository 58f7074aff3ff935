/*
 * Installs shutdown listeners at startup. deploy_0 builds a list holding a new
 * ShutdownReadinessListener followed by the value stored under proxykey153. It then passes that
 * list and ShutdownConfig from Config to ShutdownRecorder.setListeners.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown24485890 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(startupContext, new Object[6]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        // Capacity 2 matches the two listeners added. The list order is the readiness listener
        // first, then the proxykey153 value.
        objArr[3] = new ArrayList(2);
        objArr[1] = new ShutdownReadinessListener();
        objArr[2] = objArr[1];
        ((Collection) objArr[3]).add(objArr[2]);
        ((Collection) objArr[3])
                .add(startupContext.getValue("proxykey153"));
        objArr[4] = objArr[3];
        objArr[5] = Config.ShutdownConfig;
        objArr[0] = new ShutdownRecorder();
        ((ShutdownRecorder) objArr[0]).setListeners((List) objArr[4],
                (ShutdownConfig) objArr[5]);
    }
}
