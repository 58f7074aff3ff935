/*
 * Casts the value stored under "proxykey57" to ExecutorService and passes it to
 * SmallRyeContextPropagationRecorder.initializeManagedExecutor. The result is stored under
 * "proxykey68". ApplicationImpl runs ThreadPoolSetup$createExecutor earlier in doStart.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

/**
 * Startup task that stores under "proxykey68" the managed executor supplier over the executor of
 * "proxykey57" (ThreadPoolSetup.createExecutor). SyntheticBeansProcessor$initRuntime reads it.
 */
public class SmallRyeContextPropagationProcessor$build1502909918 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
    deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[0] = new SmallRyeContextPropagationRecorder();
    // If this value is not an ExecutorService, the cast below fails with ClassCastException, and
    // ApplicationImpl.run closes the context and rethrows it wrapped.
    Object executor = context.getValue("proxykey57");
    context.putValue("proxykey68",
        ((SmallRyeContextPropagationRecorder) slots[0]).initializeManagedExecutor((ExecutorService) executor));
  }
}
