/*
 * Starts an in-memory PostgreSQL through InmemoryPostgreSQLRecorder and stores the returned value
 * under "proxykey26". It then reads that value back as a RuntimeValue to build config sources,
 * which are stored under "proxykey34". Starting has to come first because configSources reads the
 * value that startPostgres stored.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import org.kie.kogito.persistence.inmemory.postgresql.runtime.InmemoryPostgreSQLRecorder;

public class InmemoryPostgreSQLProcessor$startService1760669996 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("InmemoryPostgreSQLProcessor.startService");
    this.deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    try {
      capturedValues[0] = new InmemoryPostgreSQLRecorder();
      InmemoryPostgreSQLRecorder recorder = (InmemoryPostgreSQLRecorder) capturedValues[0];
      Object postgres = recorder.startPostgres();
      context.putValue("proxykey26", postgres);
      // The cast needs startPostgres to have returned a RuntimeValue; any other type fails here,
      // and sneakyThrow rethrows the failure.
      Object configSources = recorder.configSources((RuntimeValue) context.getValue("proxykey26"));
      context.putValue("proxykey34", configSources);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable, checked ones included, without wrapping it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
