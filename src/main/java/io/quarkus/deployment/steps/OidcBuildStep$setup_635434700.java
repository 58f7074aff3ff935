/*
 * Runs the main OIDC setup at startup. deploy_0 takes OidcConfig and TlsConfig from Config and
 * hands them, with the Supplier stored under proxykey62, to OidcRecorder.setup. The value setup
 * returns is stored under proxykey81. The proxykey62 entry has to be in the context before this
 * task runs.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$setup_635434700 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OidcBuildStep.setup");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        objArr[1] = Config.OidcConfig;
        objArr[2] = Config.TlsConfig;
        objArr[0] = new OidcRecorder();
        startupContext.putValue("proxykey81", ((OidcRecorder) objArr[0]).setup((OidcConfig) objArr[1],
                (Supplier) startupContext.getValue("proxykey62"), (TlsConfig) objArr[2]));
    }
}
