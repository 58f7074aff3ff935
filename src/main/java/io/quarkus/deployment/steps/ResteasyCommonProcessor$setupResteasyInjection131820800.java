/*
 * Runs ResteasyInjectorFactoryRecorder.setup once at startup and stores its return value under
 * proxykey146, where other tasks can read it by that key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.common.runtime.ResteasyInjectorFactoryRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ResteasyCommonProcessor$setupResteasyInjection131820800 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyCommonProcessor.setupResteasyInjection");
        // One slot, holding the recorder at index 0.
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        objArr[0] = new ResteasyInjectorFactoryRecorder();
        startupContext.putValue("proxykey146", ((ResteasyInjectorFactoryRecorder) objArr[0]).setup());
    }
}
