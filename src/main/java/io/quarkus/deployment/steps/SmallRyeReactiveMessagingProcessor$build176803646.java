/*
 * Calls SmallRyeReactiveMessagingRecorder.createContext with four new, empty lists and stores the
 * returned context under "proxykey127". ApplicationImpl runs this in its static initializer,
 * before SyntheticBeansProcessor$initStatic.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-init task that stores the reactive messaging context under "proxykey127". The service
 * has no mediators, workers, emitters or channels, so all four lists are empty.
 * SyntheticBeansProcessor$initStatic reads the key.
 */
public class SmallRyeReactiveMessagingProcessor$build176803646 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("SmallRyeReactiveMessagingProcessor.build");
    // Five slots are used: slot 0 holds the recorder, and slots 1 to 4 hold the four lists, passed
    // in that order.
    deploy_0(context, new Object[5]);
  }

  public void deploy_0(StartupContext context, Object[] slots) {
    // Each argument gets its own ArrayList, so no two parameters of createContext share a list.
    slots[1] = new ArrayList();
    slots[2] = new ArrayList();
    slots[3] = new ArrayList();
    slots[4] = new ArrayList();
    slots[0] = new SmallRyeReactiveMessagingRecorder();
    SmallRyeReactiveMessagingRecorder recorder = (SmallRyeReactiveMessagingRecorder) slots[0];
    context.putValue("proxykey127",
        recorder.createContext((List) slots[1], (List) slots[2], (List) slots[3], (List) slots[4]));
  }
}
