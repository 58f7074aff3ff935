/*
 * Registers HTTP routes on two routers kept in the startup context. The router under "proxykey75",
 * put by the preinitialization task, gets the swagger-ui, swagger and catch-all routes. A second
 * router, created here from the "proxykey62" supplier and stored as "proxykey151", gets six health
 * routes, each with a newly built SmallRye health handler of type BLOCKING. Every route follows
 * one pattern: build a BasicRoute, set its path and sometimes its order, then call addRoute with
 * the target router, the route, a handler and a HandlerType. This task must run after the tasks
 * that put "proxykey75", "proxykey43", "proxykey62", "proxykey87" and "proxykey149".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
    deploy_0(context, new Object[35]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    slots[1] = new BasicRoute();
    BasicRoute route = (BasicRoute) slots[1];
    route.setPath("/swagger-ui");
    slots[2] = route;
    slots[0] = new VertxHttpRecorder();
    Object value = context.getValue("proxykey75");
    BasicRoute route1 = (BasicRoute) slots[2];
    // The same handler, "proxykey43", serves both the exact path /swagger-ui and the wildcard
    // /swagger-ui* registered next.
    Object value1 = context.getValue("proxykey43");
    HandlerType type = HandlerType.valueOf("NORMAL");
    VertxHttpRecorder recorder = (VertxHttpRecorder) slots[0];
    // addRoute takes the route as a Function, so the BasicRoute is passed through this cast; a
    // route object that did not implement Function would throw ClassCastException here.
    recorder.addRoute((RuntimeValue) value, (Function) route1, (Handler) value1, type);
    slots[3] = new BasicRoute();
    BasicRoute route2 = (BasicRoute) slots[3];
    route2.setPath("/swagger-ui*");
    slots[4] = route2;
    Object value2 = context.getValue("proxykey75");
    BasicRoute route3 = (BasicRoute) slots[4];
    Object value3 = context.getValue("proxykey43");
    HandlerType type1 = HandlerType.valueOf("NORMAL");
    recorder.addRoute((RuntimeValue) value2, (Function) route3, (Handler) value3, type1);
    // The second router is created only after the swagger-ui routes are added to the first one. It
    // is stored before the health routes, which read it back from the context under the same key.
    context.putValue("proxykey151", recorder.initializeRouter((Supplier) context.getValue("proxykey62")));
    slots[5] = new BasicRoute();
    BasicRoute route4 = (BasicRoute) slots[5];
    route4.setPath("/health");
    slots[6] = route4;
    // Each health handler is copied into the next slot (7 into 8 here) and used only for its own
    // route.
    slots[7] = new SmallRyeHealthHandler();
    slots[8] = slots[7];
    Object value4 = context.getValue("proxykey151");
    BasicRoute route5 = (BasicRoute) slots[6];
    SmallRyeHealthHandler handler = (SmallRyeHealthHandler) slots[8];
    // All six health routes use BLOCKING, while swagger-ui and the catch-all routes use NORMAL;
    // the string must match an enum constant exactly or valueOf throws IllegalArgumentException.
    HandlerType type2 = HandlerType.valueOf("BLOCKING");
    recorder.addRoute((RuntimeValue) value4, (Function) route5, (Handler) handler, type2);
    slots[9] = new BasicRoute();
    BasicRoute route6 = (BasicRoute) slots[9];
    route6.setPath("/health/live");
    slots[10] = route6;
    slots[11] = new SmallRyeLivenessHandler();
    slots[12] = slots[11];
    Object value5 = context.getValue("proxykey151");
    BasicRoute route7 = (BasicRoute) slots[10];
    SmallRyeLivenessHandler handler1 = (SmallRyeLivenessHandler) slots[12];
    HandlerType type3 = HandlerType.valueOf("BLOCKING");
    recorder.addRoute((RuntimeValue) value5, (Function) route7, (Handler) handler1, type3);
    slots[13] = new BasicRoute();
    BasicRoute route8 = (BasicRoute) slots[13];
    route8.setPath("/health/ready");
    slots[14] = route8;
    slots[15] = new SmallRyeReadinessHandler();
    slots[16] = slots[15];
    Object value6 = context.getValue("proxykey151");
    BasicRoute route9 = (BasicRoute) slots[14];
    SmallRyeReadinessHandler handler2 = (SmallRyeReadinessHandler) slots[16];
    HandlerType type4 = HandlerType.valueOf("BLOCKING");
    recorder.addRoute((RuntimeValue) value6, (Function) route9, (Handler) handler2, type4);
    slots[17] = new BasicRoute();
    BasicRoute route10 = (BasicRoute) slots[17];
    route10.setPath("/health/group");
    slots[18] = route10;
    slots[19] = new SmallRyeHealthGroupHandler();
    slots[20] = slots[19];
    Object value7 = context.getValue("proxykey151");
    BasicRoute route11 = (BasicRoute) slots[18];
    SmallRyeHealthGroupHandler handler3 = (SmallRyeHealthGroupHandler) slots[20];
    HandlerType type5 = HandlerType.valueOf("BLOCKING");
    recorder.addRoute((RuntimeValue) value7, (Function) route11, (Handler) handler3, type5);
    slots[21] = new BasicRoute();
    BasicRoute route12 = (BasicRoute) slots[21];
    route12.setPath("/health/well");
    slots[22] = route12;
    slots[23] = new SmallRyeWellnessHandler();
    slots[24] = slots[23];
    Object value8 = context.getValue("proxykey151");
    BasicRoute route13 = (BasicRoute) slots[22];
    SmallRyeWellnessHandler handler4 = (SmallRyeWellnessHandler) slots[24];
    HandlerType type6 = HandlerType.valueOf("BLOCKING");
    recorder.addRoute((RuntimeValue) value8, (Function) route13, (Handler) handler4, type6);
    slots[25] = new BasicRoute();
    BasicRoute route14 = (BasicRoute) slots[25];
    route14.setPath("/health/started");
    slots[26] = route14;
    slots[27] = new SmallRyeStartupHandler();
    slots[28] = slots[27];
    Object value9 = context.getValue("proxykey151");
    BasicRoute route15 = (BasicRoute) slots[26];
    SmallRyeStartupHandler handler5 = (SmallRyeStartupHandler) slots[28];
    HandlerType type7 = HandlerType.valueOf("BLOCKING");
    recorder.addRoute((RuntimeValue) value9, (Function) route15, (Handler) handler5, type7);
    slots[29] = new BasicRoute();
    BasicRoute route16 = (BasicRoute) slots[29];
    route16.setPath("/swagger");
    slots[30] = route16;
    // /swagger goes on the main router, not the health router, with "proxykey87" as a BLOCKING
    // handler.
    Object value10 = context.getValue("proxykey75");
    BasicRoute route17 = (BasicRoute) slots[30];
    Object value11 = context.getValue("proxykey87");
    HandlerType type8 = HandlerType.valueOf("BLOCKING");
    recorder.addRoute((RuntimeValue) value10, (Function) route17, (Handler) value11, type8);
    slots[31] = new BasicRoute();
    BasicRoute route18 = (BasicRoute) slots[31];
    route18.setPath("/");
    route18.setOrder(10001);
    slots[32] = route18;
    Object value12 = context.getValue("proxykey75");
    BasicRoute route19 = (BasicRoute) slots[32];
    Object value13 = context.getValue("proxykey149");
    HandlerType type9 = HandlerType.valueOf("NORMAL");
    recorder.addRoute((RuntimeValue) value12, (Function) route19, (Handler) value13, type9);
    slots[33] = new BasicRoute();
    BasicRoute route20 = (BasicRoute) slots[33];
    route20.setPath("/*");
    route20.setOrder(10001);
    slots[34] = route20;
    Object value14 = context.getValue("proxykey75");
    BasicRoute route21 = (BasicRoute) slots[34];
    Object value15 = context.getValue("proxykey149");
    HandlerType type10 = HandlerType.valueOf("NORMAL");
    recorder.addRoute((RuntimeValue) value14, (Function) route21, (Handler) value15, type10);
  }
}
