/*
 * Builds the OIDC token cache at startup. deploy_0 reads OidcConfig from Config and passes it,
 * with the Supplier stored under proxykey62, to OidcRecorder.setupTokenCache. The result is stored
 * under proxykey77 for later tasks to read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$addDefaultCacheBean1770137752 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OidcBuildStep.addDefaultCacheBean");
        // Two slots: index 0 holds the recorder and index 1 the config, which is the highest index
        // deploy_0 writes.
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        objArr[1] = Config.OidcConfig;
        objArr[0] = new OidcRecorder();
        startupContext.putValue("proxykey77", ((OidcRecorder) objArr[0]).setupTokenCache((OidcConfig) objArr[1],
                (Supplier) startupContext.getValue("proxykey62")));
    }
}
