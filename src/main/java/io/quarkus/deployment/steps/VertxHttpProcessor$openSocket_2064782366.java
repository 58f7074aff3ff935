/*
 * Starts the HTTP server by calling startServer with the build-time and runtime HTTP
 * configuration, the "proxykey62" and "proxykey50" suppliers, the shutdown context and a new empty
 * list. This task must run after those context values have been put. Any failure is rethrown
 * unchanged.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
    deploy_0(context, new Object[5]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    try {
      slots[1] = Config.HttpBuildTimeConfig;
      slots[2] = Config.HttpConfiguration_2;
      slots[3] = new ArrayList();
      slots[4] = slots[3];
      slots[0] = new VertxHttpRecorder();
      Object value = context.getValue("proxykey62");
      Object value1 = context.getValue("io.quarkus.runtime.ShutdownContext");
      HttpBuildTimeConfig config = (HttpBuildTimeConfig) slots[1];
      HttpConfiguration configuration = (HttpConfiguration) slots[2];
      LaunchMode mode = LaunchMode.valueOf("NORMAL");
      Object value2 = context.getValue("proxykey50");
      List list = (List) slots[4];
      ((VertxHttpRecorder) slots[0]).startServer((Supplier) value, (ShutdownContext) value1, config, configuration, mode, false, true, (Supplier) value2, list, false);
    } catch (Throwable e) {
      // sneakyThrow always throws itself; the throw keyword here only lets the compiler see that
      // this branch ends.
      throw sneakyThrow(e);
    }
  }

  /**
   * Rethrows any Throwable, including checked ones, without wrapping it. The cast to the type
   * variable T is unchecked and erased, so no real cast happens at run time, and the
   * RuntimeException return type exists only so callers can write throw sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
