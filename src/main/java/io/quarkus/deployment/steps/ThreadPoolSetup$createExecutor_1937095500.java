/*
 * Creates the executor through ExecutorRecorder.setupRunTime from the thread pool configuration,
 * the shutdown context, a thread factory and a context handler, and stores the result under
 * proxykey57. The thread factory comes from proxykey32, which
 * VertxCoreProcessor.createVertxThreadFactory stores, so that task must run first.
 * VertxCoreProcessor.build then reads proxykey57 as its executor.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor_1937095500 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");

        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] objects) {
        objects[1] = Config.ThreadPoolConfig;
        objects[0] = new ExecutorRecorder();


        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        ThreadPoolConfig config = ((ThreadPoolConfig) objects[1]);
        // The launch mode is fixed by name here, not read from configuration.
        LaunchMode mode = LaunchMode.valueOf("NORMAL");
        Object threadFactory = context.getValue("proxykey32");
        Object contextHandler = context.getValue("proxykey48");
        ExecutorRecorder recorder = ((ExecutorRecorder) objects[0]);
        // Each context value is cast at the call, so a stored value of the wrong type fails here
        // with ClassCastException.
        context.putValue("proxykey57",
            recorder.setupRunTime((ShutdownContext) shutdownContext,
                config, mode, (ThreadFactory) threadFactory, (ContextHandler) contextHandler));

    }
}
