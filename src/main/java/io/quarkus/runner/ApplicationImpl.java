/*
 * Runs the service's startup tasks against one shared StartupContext, in which tasks store values
 * under string keys for later tasks to read. The static initializer runs the static-init tasks
 * once, when the class loads. doStart stores the command-line arguments and then runs the runtime
 * tasks. doStop closes the same context. Any task that reads a key must stay after the task that
 * stores it.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * The application that io.quarkus.runtime.Quarkus.run loads by this name. Its static initializer
 * runs the static-init tasks; doStart runs the runtime tasks; doStop closes the context, which runs
 * the shutdown tasks. Each list is in the order in which the tasks store the values that later ones
 * read.
 */
public class ApplicationImpl extends Application {

    /**
     * This single context is shared by static init and doStart, so values stored during static
     * init are still there when the runtime tasks run.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        // The property is set first, before the context or any task exists, so code that reads it
        // later sees this value.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        Timing.staticInitStarted(false);
        // run throws a RuntimeException on failure; in this static block that surfaces as
        // ExceptionInInitializerError when the class first loads.
        STARTUP_CONTEXT = new StartupContext();
        // Static-init order: VertxCoreProcessor$ioThreadDetector stores the key that
        // BlockingOperationControlBuildStep$blockingOP reads next, and
        // StaticResourcesProcessor$staticInit and SmallRyeReactiveMessagingProcessor$build run
        // before SyntheticBeansProcessor$initStatic.
        run(STARTUP_CONTEXT,
                new AgroalProcessor$generateDataSourceSupportBean_1786202856(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms_1840628556(),
                new DataSourcesExcludedFromHealthChecksProcessor$produceBean1652373168(),
                new VertxCoreProcessor$ioThreadDetector_229728584(),
                new BlockingOperationControlBuildStep$blockingOP_583264779(),
                new StaticResourcesProcessor$staticInit_365561519(),
                new FlywayProcessor$build373386523(),
                new SecurityProcessor$gatherSecurityChecks_364299317(),
                new SmallRyeReactiveMessagingProcessor$build176803646(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new ArcProcessor$generateResources_1025303321(),
                new ResteasyCommonProcessor$setupResteasyInjection131820800(),
                new ResteasyStandaloneBuildStep$staticInit345281060());
    }

    public ApplicationImpl() {
        super(false);
    }

    /**
     * Runs the tasks in array order. The first Throwable, including an Error, stops the remaining
     * tasks. The context is closed for the tasks that already ran, and the Throwable is rethrown
     * as the cause of a RuntimeException.
     */
    private static void run(StartupContext context, StartupTask... tasks) {
        try {
            for (StartupTask task : tasks) {
                task.deploy(context);
            }
        } catch (Throwable t) {
            context.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    @Override
    protected void doStart(String[] args) {
        Timing.mainStarted();
        // The arguments go into the context before any runtime task runs, so every task that reads
        // them finds them.
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // Order matters here. VertxCoreProcessor$createVertxContextHandlers stores proxykey48
        // first, SmallRyeOpenApiProcessor$handler and SwaggerUiProcessor$registerSwaggerUiHandler
        // come before VertxHttpProcessor$initializeRouter, and
        // LifecycleEventsBuildStep$startupEvent runs just before VertxHttpProcessor$openSocket,
        // the last task.
        run(STARTUP_CONTEXT,
                new VertxCoreProcessor$createVertxContextHandlers526464367(),
                new HttpSecurityProcessor$initBasicAuth_935851454(),
                new InmemoryPostgreSQLProcessor$startService1760669996(),
                new RuntimeConfigSetup(),
                new VertxCoreProcessor$createVertxThreadFactory1036986175(),
                new VertxCoreProcessor$eventLoopCount1012482323(),
                new AgroalProcessor$generateDataSourceBeans_109901991(),
                new VertxHttpProcessor$cors_1956812358(),
                new ThreadPoolSetup$createExecutor_1937095500(),
                new BannerProcessor$recordBanner_1279842229(),
                new VertxCoreProcessor$build_1776260624(),
                new SmallRyeContextPropagationProcessor$build1502909918(),
                new OidcBuildStep$addDefaultCacheBean1770137752(),
                new OidcBuildStep$setup_635434700(),
                new LoggingResourceProcessor$setupLoggingRuntimeInit_133753238(),
                new VertxHttpProcessor$bodyHandler1204734842(),
                new FlywayProcessor$createBeansAndStartActions_1520831253(),
                new VertxHttpProcessor$preinitializeRouter_1141331088(),
                new SmallRyeOpenApiProcessor$handler137560085(),
                new SwaggerUiProcessor$registerSwaggerUiHandler_1828515703(),
                new VertxProcessor$build609260703(),
                new ReactivePgClientProcessor$build_682528754(),
                new SyntheticBeansProcessor$initRuntime_975230615(),
                new StaticResourcesProcessor$runtimeInit1441913525(),
                new ResteasyStandaloneBuildStep$boot176468913(),
                new ConfigBuildStep$validateConfigValues1665125174(),
                new VertxHttpProcessor$initializeRouter1092737031(),
                new VertxHttpProcessor$finalizeRouter748574549(),
                new ShutdownListenerBuildStep$setupShutdown24485890(),
                new LifecycleEventsBuildStep$startupEvent_1316706796(),
                new VertxHttpProcessor$openSocket_2064782366());
        // This is reached only when every runtime task has returned, since run throws on the first
        // failure.
        Timing.printStartupTime("jobs-service", "1.0.0-SNAPSHOT", "2.4.2.Final",
                "agroal, cdi, flyway, jdbc-postgresql, oidc, reactive-pg-client, resteasy, resteasy-jackson, security, "
                        + "smallrye-context-propagation, smallrye-health, smallrye-openapi, "
                        + "smallrye-reactive-messaging, swagger-ui, vertx",
                "prod", false, false);
    }

    @Override
    protected void doStop() {
        // Timing is told first, then the context is closed, then the stop time is printed, so the
        // printed time covers the close.
        Timing.staticInitStopped(false);
        STARTUP_CONTEXT.close();
        Timing.printStopTime("jobs-service", false);
    }

    @Override
    public String getName() {
        return "jobs-service";
    }
}
