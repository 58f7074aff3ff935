/*
 * Obtains the bean container with the shutdown context and stores it as "proxykey138". It then
 * initialises the container with a one-element listener list taken from "proxykey46" and stores
 * the result as "proxykey140". The HTTP security step stores "proxykey46", so it must run before
 * this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

public class ArcProcessor$generateResources_1025303321 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("ArcProcessor.generateResources");
    this.deploy_0(context, new Object[3]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    try {
      ArcRecorder arcRecorder = new ArcRecorder();
      capturedValues[0] = arcRecorder;
      Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
      ArcRecorder recorder = (ArcRecorder) capturedValues[0];
      Object container = recorder.getContainer((ShutdownContext) shutdownContext);
      context.putValue("proxykey138", container);
      capturedValues[1] = new ArrayList(1);
      List listenerList = (List) capturedValues[1];
      Object listener = context.getValue("proxykey46");
      listenerList.add(listener);
      capturedValues[2] = listenerList;
      // The container is read back from the context; it is the same object stored under
      // "proxykey138" just above.
      Object containerValue = context.getValue("proxykey138");
      List listeners = (List) capturedValues[2];
      Object beanContainer = recorder.initBeanContainer((ArcContainer) containerValue, listeners);
      context.putValue("proxykey140", beanContainer);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable, checked ones included, without wrapping it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
