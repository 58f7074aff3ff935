/*
 * Configures Vert.x with the "proxykey62" supplier, the shutdown context, NORMAL launch mode and
 * two new empty HashMaps, then force-starts it and stores the result as "proxykey102".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxProcessor.build");
    deploy_0(context, new Object[5]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    // Each map is placed in two slots (1 and 3, copied into 2 and 4) and passed on empty; nothing
    // here adds entries to either map.
    slots[1] = new HashMap();
    slots[2] = slots[1];
    slots[3] = new HashMap();
    slots[4] = slots[3];
    slots[0] = new VertxRecorder();
    Object value = context.getValue("proxykey62");
    HashMap map = (HashMap) slots[2];
    LaunchMode mode = LaunchMode.valueOf("NORMAL");
    Object value1 = context.getValue("io.quarkus.runtime.ShutdownContext");
    HashMap map1 = (HashMap) slots[4];
    VertxRecorder recorder = (VertxRecorder) slots[0];
    recorder.configureVertx((Supplier) value, map, mode, (ShutdownContext) value1, map1);
    // forceStart runs only after configureVertx returns, and it reads "proxykey62" from the
    // context a second time.
    context.putValue("proxykey102", recorder.forceStart((Supplier) context.getValue("proxykey62")));
  }
}
