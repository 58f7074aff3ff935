/*
 * Creates the main router from the "proxykey62" supplier and stores it as "proxykey75", then
 * builds a second router from it with createMutinyRouter and stores that as "proxykey82". The
 * route-initializing task reads "proxykey75", and the finalizing task reads both keys.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter_1141331088 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
    deploy_0(context, new Object[1]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[0] = new VertxHttpRecorder();
    Object value = context.getValue("proxykey62");
    VertxHttpRecorder recorder = (VertxHttpRecorder) slots[0];
    context.putValue("proxykey75", recorder.initializeRouter((Supplier) value));
    // This must follow the put above, because it reads "proxykey75" back from the context.
    context.putValue("proxykey82", recorder.createMutinyRouter((RuntimeValue) context.getValue("proxykey75")));
  }
}
