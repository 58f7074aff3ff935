/*
 * Completes the HTTP routing setup. It creates a graceful-shutdown handler and mounts the router
 * stored under "proxykey151" onto the one under "proxykey75" with the prefix "/q/". It then wraps
 * three context handlers in priority filters and passes them, with configuration and many earlier
 * context values, to finalizeRouter. It depends on values put by other tasks, including
 * "proxykey75" and "proxykey82" from router preinitialization, "proxykey151" from router
 * initialization and "proxykey55" from CORS, so it must run after them. A single VertxHttpRecorder
 * instance serves every call.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter748574549 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
    // The array holds 13 entries because deploy_0 writes indexes 0 through 12; adding another slot
    // means enlarging this array.
    deploy_0(context, new Object[13]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[0] = new VertxHttpRecorder();
    VertxHttpRecorder recorder = (VertxHttpRecorder) slots[0];
    // Stored first because the same key is read back further down and passed to finalizeRouter as
    // the GracefulShutdownFilter.
    context.putValue("proxykey153", recorder.createGracefulShutdownHandler());
    Object value = context.getValue("proxykey75");
    Object value1 = context.getValue("proxykey151");
    recorder.mountFrameworkRouter((RuntimeValue) value, (RuntimeValue) value1, "/q/");
    // The capacity of 3 matches the three filters added below. The list keeps insertion order, so
    // the priorities appear as 200, 100, 300 and are not sorted here.
    slots[7] = new ArrayList(3);
    slots[1] = new Filters.SimpleFilter();
    Filters.SimpleFilter filter = (Filters.SimpleFilter) slots[1];
    filter.setHandler((Handler) context.getValue("proxykey41"));
    filter.setPriority(200);
    slots[2] = filter;
    slots[3] = new Filters.SimpleFilter();
    Filters.SimpleFilter filter1 = (Filters.SimpleFilter) slots[3];
    filter1.setHandler((Handler) context.getValue("proxykey44"));
    filter1.setPriority(100);
    slots[4] = filter1;
    slots[5] = new Filters.SimpleFilter();
    Filters.SimpleFilter filter2 = (Filters.SimpleFilter) slots[5];
    filter2.setHandler((Handler) context.getValue("proxykey55"));
    filter2.setPriority(300);
    slots[6] = filter2;
    List list = (List) slots[7];
    Filters.SimpleFilter filter3 = (Filters.SimpleFilter) slots[2];
    list.add(filter3);
    Filters.SimpleFilter filter4 = (Filters.SimpleFilter) slots[4];
    list.add(filter4);
    Filters.SimpleFilter filter5 = (Filters.SimpleFilter) slots[6];
    list.add(filter5);
    slots[8] = list;
    slots[9] = Config.LiveReloadConfig_2;
    slots[10] = Optional.empty();
    slots[11] = Config.HttpConfiguration_2;
    slots[12] = Config.ShutdownConfig;
    Object value2 = context.getValue("proxykey140");
    Object value3 = context.getValue("proxykey144");
    List list1 = (List) slots[8];
    Object value4 = context.getValue("proxykey62");
    LiveReloadConfig config = (LiveReloadConfig) slots[9];
    Optional optional = (Optional) slots[10];
    Object value5 = context.getValue("proxykey75");
    Object value6 = context.getValue("proxykey82");
    // valueOf needs the exact constant name; any other string throws IllegalArgumentException.
    LaunchMode mode = LaunchMode.valueOf("NORMAL");
    HttpConfiguration configuration = (HttpConfiguration) slots[11];
    Object value7 = context.getValue("proxykey153");
    ShutdownConfig config1 = (ShutdownConfig) slots[12];
    Object value8 = context.getValue("proxykey57");
    // The arguments must match the recorder's parameter order, and each cast throws
    // ClassCastException if a context value has another type.
    recorder.finalizeRouter((BeanContainer) value2, (Consumer) value3, list1,
        (Supplier) value4, config, optional, (RuntimeValue) value5, (RuntimeValue) value6, "/", mode, false, null, configuration, (GracefulShutdownFilter) value7, config1, (Executor) value8);
  }
}
