/*
 * Creates the default reactive Pg pool at startup and then a Mutiny pool built on it. deploy_0
 * gathers three runtime config objects from Config and passes them to configurePgPool for the
 * datasource named "<default>", together with the RuntimeValue under proxykey102 and the context's
 * ShutdownContext. It stores the pool under proxykey107, then reads that key back to build the
 * Mutiny pool, which it stores under proxykey109.
 */
package io.quarkus.deployment.steps;

import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.reactive.pg.client.runtime.PgPoolRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class ReactivePgClientProcessor$build_682528754 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ReactivePgClientProcessor.build");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        objArr[1] = Config.DataSourcesRuntimeConfig;
        objArr[2] = Config.DataSourcesReactiveRuntimeConfig;
        objArr[3] = Config.DataSourcesReactivePostgreSQLConfig;
        objArr[0] = new PgPoolRecorder();
        RuntimeValue value = (RuntimeValue) startupContext.getValue("proxykey102");
        RuntimeValue configurePgPool = ((PgPoolRecorder) objArr[0]).configurePgPool(value, "<default>",
                (DataSourcesRuntimeConfig) objArr[1], (DataSourcesReactiveRuntimeConfig) objArr[2],
                (DataSourcesReactivePostgreSQLConfig) objArr[3],
                (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"));
        startupContext.putValue("proxykey107", configurePgPool);
        // mutinyPgPool gets the pool by reading proxykey107 from the context, not from the local
        // variable, so the putValue just above has to come first.
        startupContext.putValue("proxykey109",
                ((PgPoolRecorder) objArr[0]).mutinyPgPool((RuntimeValue) startupContext.getValue("proxykey107")));
    }
}
