/*
 * Wraps runtime values that earlier startup tasks stored in the StartupContext into suppliers
 * through ArcRecorder. It then gathers those suppliers and other stored values into one map keyed
 * by bean identifier and passes the map to the recorder's runtime bean initialization. All data
 * moves through the context by string key. New suppliers are written back under fresh keys and
 * read again further down in the same method. This task therefore needs the tasks that store
 * proxykey62, proxykey64 and proxykey65 to run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class SyntheticBeansProcessor$initRuntime_975230615 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");

        // The three slots hold the recorder, the supplier map and a second reference to that same
        // map.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] objects) {
        objects[0] = new ArcRecorder();

        ArcRecorder recorder = (ArcRecorder) objects[0];
        // createSupplier takes a RuntimeValue, so this cast throws ClassCastException if a value
        // of another type was stored under this key.
        Object routerRuntimeValue = context.getValue("proxykey75");
        // These four putValue calls must stay ahead of the map filling, because proxykey131
        // through proxykey134 are read back from the context below.
        context.putValue("proxykey131", recorder.createSupplier((RuntimeValue) routerRuntimeValue));

        Object mutinyRouterRuntimeValue = context.getValue("proxykey82");
        context.putValue("proxykey132", recorder.createSupplier((RuntimeValue) mutinyRouterRuntimeValue));

        Object pgPoolRuntimeValue = context.getValue("proxykey107");
        context.putValue("proxykey133", recorder.createSupplier((RuntimeValue) pgPoolRuntimeValue));

        Object mutinyPgPoolRuntimeValue = context.getValue("proxykey109");
        context.putValue("proxykey134", recorder.createSupplier((RuntimeValue) mutinyPgPoolRuntimeValue));

        // Synthetic bean suppliers keyed by bean identifier
        objects[1] = new HashMap();

        HashMap suppliers = (HashMap) objects[1];
        Object vertx = context.getValue("proxykey62");
        // proxykey62 holds the result of configureVertx, stored by VertxCoreProcessor.build, so
        // that task must have run before this one.
        suppliers.put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", vertx);

        // Reads back the supplier created above from the proxykey107 value.
        Object pgPool = context.getValue("proxykey133");
        suppliers.put("io_vertx_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", pgPool);

        Object managedExecutor = context.getValue("proxykey68");
        suppliers.put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c", managedExecutor);

        Object router = context.getValue("proxykey131");
        suppliers.put("io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", router);

        Object flyway = context.getValue("proxykey79");
        suppliers.put("org_flywaydb_core_Flyway_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", flyway);

        // This entry uses the StartupContext key for raw command-line arguments rather than a
        // proxy key.
        Object commandLineArgs = context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");
        suppliers.put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", commandLineArgs);

        // proxykey64 and proxykey65 hold the main and boss suppliers that VertxCoreProcessor.build
        // stores.
        Object mainEventLoop = context.getValue("proxykey64");
        suppliers.put(
            "io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", mainEventLoop);

        Object bossEventLoop = context.getValue("proxykey65");
        suppliers.put(
            "io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", bossEventLoop);

        Object mutinyRouter = context.getValue("proxykey132");
        suppliers.put("io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", mutinyRouter);

        Object oasFilter = context.getValue("proxykey85");
        suppliers.put(
            "org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c",
            oasFilter);

        Object basicAuth = context.getValue("proxykey28");
        suppliers.put(
            "io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c",
            basicAuth);

        Object mutinyPgPool = context.getValue("proxykey134");
        suppliers.put("io_vertx_mutiny_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", mutinyPgPool);

        Object tenantConfig = context.getValue("proxykey81");
        suppliers.put("io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c", tenantConfig);

        Object dataSource = context.getValue("proxykey59");
        suppliers.put("io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", dataSource);

        Object userInfoCache = context.getValue("proxykey77");
        suppliers.put(
            "io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c",
            userInfoCache);

        // objects[2] refers to the same HashMap as objects[1], so the recorder receives the map
        // built above and not a copy.
        objects[2] = objects[1];
        recorder.initRuntimeSupplierBeans((HashMap) objects[2]);

    }
}
