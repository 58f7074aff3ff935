/*
 * Gives FlywayRecorder the application's migration inputs in three calls: an ordered set with one
 * SQL migration path, an empty set of migration classes, and a map from data-source name to
 * callback classes. Each collection is built in one slot and copied to the next before it is read
 * back, so slots 1–6 pair up and slot 0 holds the recorder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.flyway.runtime.FlywayRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class FlywayProcessor$build373386523 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("FlywayProcessor.build");
    this.deploy_0(context, new Object[7]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    // LinkedHashSet keeps insertion order, so further paths would reach the recorder in the order
    // added; a duplicate path would be dropped.
    capturedValues[1] = new LinkedHashSet();
    LinkedHashSet migrationFiles = (LinkedHashSet) capturedValues[1];
    migrationFiles.add("db/migration/V2.0.0__Create_Table.sql");
    capturedValues[2] = migrationFiles;
    FlywayRecorder flywayRecorder = new FlywayRecorder();
    capturedValues[0] = flywayRecorder;
    LinkedHashSet files = (LinkedHashSet) capturedValues[2];
    FlywayRecorder recorder = (FlywayRecorder) capturedValues[0];
    recorder.setApplicationMigrationFiles(files);
    // No migration classes are added, so the recorder receives an empty set rather than null.
    capturedValues[3] = new HashSet();
    HashSet migrationClasses = (HashSet) capturedValues[3];
    capturedValues[4] = migrationClasses;
    HashSet classes = (HashSet) capturedValues[4];
    recorder.setApplicationMigrationClasses(classes);
    capturedValues[5] = new HashMap();
    HashMap callbackClasses = (HashMap) capturedValues[5];
    List noCallbacks = Collections.emptyList();
    // The "<default>" key matches the data-source name used by the Agroal and Flyway bean steps
    // and maps to an empty callback list.
    callbackClasses.put("<default>", noCallbacks);
    capturedValues[6] = callbackClasses;
    HashMap callbacks = (HashMap) capturedValues[6];
    recorder.setApplicationCallbackClasses(callbacks);
  }
}
